/*
 * Exposes NetworkLoggingModule.getLoggingInterceptor as a Dagger Factory. Each get() calls the
 * module again, so every call returns a new interceptor.
 */
package pl.obsavo.network.dagger;

import okhttp3.Interceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the logging interceptor of the network chain.
 */
public final class NetworkLoggingModule_GetLoggingInterceptorFactory implements Factory<Interceptor> {
  private final NetworkLoggingModule module;

  public NetworkLoggingModule_GetLoggingInterceptorFactory(NetworkLoggingModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return getLoggingInterceptor(module);
  }

  public static NetworkLoggingModule_GetLoggingInterceptorFactory create(NetworkLoggingModule module) {
    return new NetworkLoggingModule_GetLoggingInterceptorFactory(module);
  }

  public static Interceptor getLoggingInterceptor(NetworkLoggingModule instance) {
    // checkNotNullFromProvides throws NullPointerException when the provides method returns null,
    // so a null never enters the interceptor set.
    return Preconditions.checkNotNullFromProvides(instance.getLoggingInterceptor());
  }
}
