/*
 * Each get() calls the module's getDefaultActions again through the static getDefaultActions,
 * which the factory instance and direct callers share.
 */
package com.cynelix.core.dagger;

import com.obsavo.android.dagger.DefaultActionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the default action provider; nothing is cached here.
 */
public final class AppModule_GetDefaultActionsFactory implements Factory<DefaultActionProvider> {
  private final AppModule module;

  public AppModule_GetDefaultActionsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DefaultActionProvider get() {
    return getDefaultActions(module);
  }

  public static AppModule_GetDefaultActionsFactory create(AppModule module) {
    return new AppModule_GetDefaultActionsFactory(module);
  }

  public static DefaultActionProvider getDefaultActions(AppModule instance) {
    // A null from the module throws a NullPointerException here instead of reaching the graph.
    return Preconditions.checkNotNullFromProvides(instance.getDefaultActions());
  }
}
