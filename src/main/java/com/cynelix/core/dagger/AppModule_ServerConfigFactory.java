/*
 * Supplies the ServerConfigProvider built by AppModule.serverConfig, with no further dependencies.
 * The component caches it through DoubleCheck, so the module method runs once per component.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ServerConfigFactory implements Factory<ServerConfigProvider> {
  private final AppModule module;

  public AppModule_ServerConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ServerConfigProvider get() {
    return serverConfig(module);
  }

  public static AppModule_ServerConfigFactory create(AppModule module) {
    return new AppModule_ServerConfigFactory(module);
  }

  /**
   * Throws a NullPointerException when the module returns null.
   */
  public static ServerConfigProvider serverConfig(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.serverConfig());
  }
}
