/*
 * Exposes NetworkModule.getRetrofitBuilder as a Dagger Factory. Each get() takes an
 * HttpClientProvider from its provider and returns a new RetrofitBuilder bound to the module's
 * default server URL.
 */
package pl.obsavo.network.dagger;

import pl.obsavo.network.retrofit.HttpClientProvider;
import pl.obsavo.network.retrofit.RetrofitBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the Retrofit builder on the shared HTTP client.
 */
public final class NetworkModule_GetRetrofitBuilderFactory implements Factory<RetrofitBuilder> {
  private final NetworkModule module;

  /**
   * Its get() runs only when this factory's get() runs, so the HTTP client provider is not
   * requested any earlier.
   */
  private final Provider<HttpClientProvider> httpClientProviderProvider;

  public NetworkModule_GetRetrofitBuilderFactory(NetworkModule module, Provider<HttpClientProvider> httpClientProviderProvider) {
    this.module = module;
    this.httpClientProviderProvider = httpClientProviderProvider;
  }

  @Override
  public RetrofitBuilder get() {
    return getRetrofitBuilder(module, httpClientProviderProvider.get());
  }

  public static NetworkModule_GetRetrofitBuilderFactory create(NetworkModule module, Provider<HttpClientProvider> httpClientProviderProvider) {
    return new NetworkModule_GetRetrofitBuilderFactory(module, httpClientProviderProvider);
  }

  public static RetrofitBuilder getRetrofitBuilder(NetworkModule instance, HttpClientProvider httpClientProvider) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getRetrofitBuilder(httpClientProvider));
  }
}
