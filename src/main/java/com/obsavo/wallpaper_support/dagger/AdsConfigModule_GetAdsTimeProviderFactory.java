/*
 * Produces an AdsTimeProvider on each get by taking a logger from its provider and calling the
 * module method. The static helper makes the same call for an existing module.
 */
package com.obsavo.wallpaper_support.dagger;

import com.obsavo.android.dialogs.WPLogger;
import com.obsavo.wallpaper_support.ads.AdsTimeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the ad time provider with the logger.
 */
public final class AdsConfigModule_GetAdsTimeProviderFactory implements Factory<AdsTimeProvider> {
  private final AdsConfigModule module;

  private final Provider<WPLogger> loggerProvider;

  public AdsConfigModule_GetAdsTimeProviderFactory(AdsConfigModule module, Provider<WPLogger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AdsTimeProvider get() {
    // A new logger lookup happens on every call; scoping is left to loggerProvider.
    return getAdsTimeProvider(module, loggerProvider.get());
  }

  public static AdsConfigModule_GetAdsTimeProviderFactory create(AdsConfigModule module, Provider<WPLogger> loggerProvider) {
    // Does the same as calling the constructor.
    return new AdsConfigModule_GetAdsTimeProviderFactory(module, loggerProvider);
  }

  public static AdsTimeProvider getAdsTimeProvider(AdsConfigModule instance, WPLogger logger) {
    // A null from the module method throws here rather than being returned.
    return Preconditions.checkNotNullFromProvides(instance.getAdsTimeProvider(logger));
  }
}
