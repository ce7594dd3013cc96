/*
 * Exposes the EventBus<Boolean> from AppModule.getMenuObserver to the graph. get delegates to the
 * static method, which calls the module and refuses null.
 */
package com.cynelix.core.dagger;

import com.obsavo.operators.modernEventBus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetMenuObserverFactory implements Factory<EventBus<Boolean>> {
  private final AppModule module;

  public AppModule_GetMenuObserverFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public EventBus<Boolean> get() {
    return getMenuObserver(module);
  }

  public static AppModule_GetMenuObserverFactory create(AppModule module) {
    return new AppModule_GetMenuObserverFactory(module);
  }

  /**
   * The value comes straight from the module, and checkNotNullFromProvides turns a null into a
   * NullPointerException.
   */
  public static EventBus<Boolean> getMenuObserver(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getMenuObserver());
  }
}
