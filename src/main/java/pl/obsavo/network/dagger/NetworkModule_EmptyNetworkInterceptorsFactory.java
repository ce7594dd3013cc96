/*
 * Exposes NetworkModule.emptyNetworkInterceptors as a Dagger Factory. get() returns the module's
 * contribution to the "network" interceptor set, which has no elements.
 */
package pl.obsavo.network.dagger;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

/**
 * Supplies the module's own network interceptors (none).
 */
public final class NetworkModule_EmptyNetworkInterceptorsFactory implements Factory<Set<Interceptor>> {
  private final NetworkModule module;

  public NetworkModule_EmptyNetworkInterceptorsFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Set<Interceptor> get() {
    return emptyNetworkInterceptors(module);
  }

  public static NetworkModule_EmptyNetworkInterceptorsFactory create(NetworkModule module) {
    return new NetworkModule_EmptyNetworkInterceptorsFactory(module);
  }

  public static Set<Interceptor> emptyNetworkInterceptors(NetworkModule instance) {
    // Throws NullPointerException if the module returns null, so the set binding always receives a
    // set.
    return Preconditions.checkNotNullFromProvides(instance.emptyNetworkInterceptors());
  }
}
