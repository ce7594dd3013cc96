/*
 * Exposes NetworkModule.getHttpClient as a Dagger Factory. get() reads the "network" and
 * "application" interceptor sets from their providers when it is called, then passes them to the
 * module, which wraps them in a new HttpClientProvider.
 */
package pl.obsavo.network.dagger;

import okhttp3.Interceptor;
import pl.obsavo.network.retrofit.HttpClientProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Set;

/**
 * Builds the HTTP client provider from the network and application interceptor sets.
 */
public final class NetworkModule_GetHttpClientFactory implements Factory<HttpClientProvider> {
  private final NetworkModule module;

  /**
   * Supplies the "network" set, the one the logging interceptor joins.
   */
  private final Provider<Set<Interceptor>> networkInterceptorsProvider;

  private final Provider<Set<Interceptor>> interceptorsProvider;

  public NetworkModule_GetHttpClientFactory(NetworkModule module, Provider<Set<Interceptor>> networkInterceptorsProvider, Provider<Set<Interceptor>> interceptorsProvider) {
    this.module = module;
    this.networkInterceptorsProvider = networkInterceptorsProvider;
    this.interceptorsProvider = interceptorsProvider;
  }

  @Override
  public HttpClientProvider get() {
    // Both sets are read on every get(), so the providers decide whether the sets are reused. The
    // argument order matches getHttpClient, with the network set first.
    return getHttpClient(module, networkInterceptorsProvider.get(), interceptorsProvider.get());
  }

  public static NetworkModule_GetHttpClientFactory create(NetworkModule module, Provider<Set<Interceptor>> networkInterceptorsProvider, Provider<Set<Interceptor>> interceptorsProvider) {
    return new NetworkModule_GetHttpClientFactory(module, networkInterceptorsProvider, interceptorsProvider);
  }

  public static HttpClientProvider getHttpClient(NetworkModule instance, Set<Interceptor> networkInterceptors, Set<Interceptor> interceptors) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getHttpClient(networkInterceptors, interceptors));
  }
}
