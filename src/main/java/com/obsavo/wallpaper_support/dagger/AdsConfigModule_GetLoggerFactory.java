/*
 * Produces the logger on each get by calling the module's getLogger; it needs no other dependency.
 */
package com.obsavo.wallpaper_support.dagger;

import com.obsavo.android.dialogs.WPLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the logger the ad providers write to.
 */
public final class AdsConfigModule_GetLoggerFactory implements Factory<WPLogger> {
  private final AdsConfigModule module;

  public AdsConfigModule_GetLoggerFactory(AdsConfigModule module) {
    this.module = module;
  }

  @Override
  public WPLogger get() {
    // Delegates to the static helper, so both paths apply the same null check.
    return getLogger(module);
  }

  public static AdsConfigModule_GetLoggerFactory create(AdsConfigModule module) {
    return new AdsConfigModule_GetLoggerFactory(module);
  }

  public static WPLogger getLogger(AdsConfigModule instance) {
    // A null from getLogger throws here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.getLogger());
  }
}
