/*
 * Mirrors the runner's ads-before flow onto the pre-ad view's visibility, with only the latest
 * value applied.
 */
package com.cynelix.phone_wallpapers

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AdsBeforeCollector(activity: WallpaperPreviewActivity) {
    val actionRunner = actionRunnerOf(activity)
    actionRunner.adsBeforeFlow().collectLatest { AdsBeforeVisibility(activity, it) }
}
