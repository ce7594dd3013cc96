/*
 * Exposes NetworkModule.emptyInterceptors as a Dagger Factory. get() returns the module's
 * contribution to the "application" interceptor set, which has no elements.
 */
package pl.obsavo.network.dagger;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Set;

/**
 * Supplies the module's own application interceptors (none).
 */
public final class NetworkModule_EmptyInterceptorsFactory implements Factory<Set<Interceptor>> {
  private final NetworkModule module;

  public NetworkModule_EmptyInterceptorsFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Set<Interceptor> get() {
    return emptyInterceptors(module);
  }

  public static NetworkModule_EmptyInterceptorsFactory create(NetworkModule module) {
    return new NetworkModule_EmptyInterceptorsFactory(module);
  }

  public static Set<Interceptor> emptyInterceptors(NetworkModule instance) {
    // Throws NullPointerException if the module returns null instead of a set.
    return Preconditions.checkNotNullFromProvides(instance.emptyInterceptors());
  }
}
