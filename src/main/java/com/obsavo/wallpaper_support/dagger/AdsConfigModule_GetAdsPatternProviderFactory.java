/*
 * Produces an AdsPatternShowProvider on each get by taking a logger from its provider and calling
 * the module method. The static helper makes the same call without a factory instance.
 */
package com.obsavo.wallpaper_support.dagger;

import com.obsavo.android.dialogs.WPLogger;
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the ad pattern provider with the logger.
 */
public final class AdsConfigModule_GetAdsPatternProviderFactory implements Factory<AdsPatternShowProvider> {
  private final AdsConfigModule module;

  private final Provider<WPLogger> loggerProvider;

  public AdsConfigModule_GetAdsPatternProviderFactory(AdsConfigModule module, Provider<WPLogger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AdsPatternShowProvider get() {
    // Asks loggerProvider for a logger on every call; whether that is the same logger depends on
    // that provider.
    return getAdsPatternProvider(module, loggerProvider.get());
  }

  /**
   * Does the same as the constructor.
   */
  public static AdsConfigModule_GetAdsPatternProviderFactory create(AdsConfigModule module, Provider<WPLogger> loggerProvider) {
    return new AdsConfigModule_GetAdsPatternProviderFactory(module, loggerProvider);
  }

  public static AdsPatternShowProvider getAdsPatternProvider(AdsConfigModule instance, WPLogger logger) {
    // Throws if the module method returns null, instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.getAdsPatternProvider(logger));
  }
}
