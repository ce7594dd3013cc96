/*
 * Supplies one scoped instance each of the logger and the two ad providers. Both providers are
 * built with the logger from getLogger, so within a component they write to the same logger.
 */
package com.obsavo.wallpaper_support.dagger

import com.obsavo.android.dialogs.WPLogger
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AdsConfigModule {

    @Provides
    @Singleton
    fun getLogger() = WPLogger()

    @Provides
    @Singleton
    fun getAdsPatternProvider(logger: WPLogger) = AdsPatternShowProvider(logger)

    @Provides
    @Singleton
    fun getAdsTimeProvider(logger: WPLogger) = AdsTimeProvider(logger)
}
