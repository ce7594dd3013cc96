/*
 * Exposes the ad pattern provider, the ad time provider and their logger.
 */
package com.obsavo.wallpaper_support.dagger

import com.obsavo.android.dialogs.WPLogger
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider

interface AdsConfigComponent {
    val adsPatternProvider: AdsPatternShowProvider

    val adsTimeProvider: AdsTimeProvider

    val logger: WPLogger
}
