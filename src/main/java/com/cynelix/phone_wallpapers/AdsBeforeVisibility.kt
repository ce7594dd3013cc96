/*
 * Logs each pre-ad visibility change, then shows adsBefore for true or sets it to GONE for false,
 * which also frees its layout space.
 */
package com.cynelix.phone_wallpapers

import android.view.View
import com.cynelix.core.dagger.appComponent

internal suspend fun AdsBeforeVisibility(
    activity: WallpaperPreviewActivity,
    visible: Boolean,
) {
    val logger = appComponent.logger
    logger.logEvent("showPreAdViewState: $visible")
    val binding = activity.binding
    binding.adsBefore.visibility =
        if (visible) View.VISIBLE else View.GONE
}
