/*
 * Produces the SharedPreferencesCounter that AppModule.getEnterCounter builds from a Context. get
 * pulls the Context from its provider and passes it to the static method, which calls the module
 * and rejects null.
 */
package com.cynelix.core.dagger;

import android.content.Context;

import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_GetEnterCounterFactory implements Factory<SharedPreferencesCounter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetEnterCounterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesCounter get() {
    // The Context is fetched on every get, but the component passes in a DoubleCheck provider, so
    // this returns the same application Context each time.
    return getEnterCounter(module, contextProvider.get());
  }

  public static AppModule_GetEnterCounterFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_GetEnterCounterFactory(module, contextProvider);
  }

  public static SharedPreferencesCounter getEnterCounter(AppModule instance, Context context) {
    // If the module returns null, this throws a NullPointerException at provision time instead of
    // handing null to callers.
    return Preconditions.checkNotNullFromProvides(instance.getEnterCounter(context));
  }
}
