/*
 * Gives access to the String from AppModule.getLanguage, with a null check. The component calls
 * the static getLanguage directly on each request rather than through a cached provider.
 */
package com.cynelix.core.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetLanguageFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_GetLanguageFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getLanguage(module);
  }

  /**
   * The module is asked again on every call, and a null result throws a NullPointerException.
   */
  public static String getLanguage(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getLanguage());
  }
}
