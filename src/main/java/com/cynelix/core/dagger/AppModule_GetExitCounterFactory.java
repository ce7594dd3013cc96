/*
 * Builds the exit SharedPreferencesCounter from AppModule.getExitCounter with a Context. It has
 * the same type as the enter counter but a separate module method and a separate factory, so the
 * two are never mixed up in the graph.
 */
package com.cynelix.core.dagger;

import android.content.Context;

import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_GetExitCounterFactory implements Factory<SharedPreferencesCounter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_GetExitCounterFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesCounter get() {
    // Resolves the Context lazily and then delegates to the static method, so the module is only
    // called when a counter is actually requested.
    return getExitCounter(module, contextProvider.get());
  }

  public static AppModule_GetExitCounterFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_GetExitCounterFactory(module, contextProvider);
  }

  public static SharedPreferencesCounter getExitCounter(AppModule instance, Context context) {
    // A null result from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.getExitCounter(context));
  }
}
