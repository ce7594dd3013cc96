/*
 * Provides the EventBus<Unit> returned by AppModule.getInternetListener. It needs no other
 * dependencies, so get simply forwards the module to the static method.
 */
package com.cynelix.core.dagger;

import com.obsavo.operators.modernEventBus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Unit;

public final class AppModule_GetInternetListenerFactory implements Factory<EventBus<Unit>> {
  private final AppModule module;

  public AppModule_GetInternetListenerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus<Unit> get() {
    return getInternetListener(module);
  }

  public static AppModule_GetInternetListenerFactory create(AppModule module) {
    return new AppModule_GetInternetListenerFactory(module);
  }

  /**
   * The module's return value is checked for null, and a NullPointerException is thrown if it is
   * absent.
   */
  public static EventBus<Unit> getInternetListener(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getInternetListener());
  }
}
