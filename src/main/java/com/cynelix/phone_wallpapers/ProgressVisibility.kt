/*
 * Shows progressView for true and sets it to GONE for false, which frees its layout space.
 */
package com.cynelix.phone_wallpapers

import android.view.View

internal suspend fun ProgressVisibility(
    activity: WallpaperPreviewActivity,
    visible: Boolean,
) {
    val binding = activity.binding
    binding.progressView.visibility =
        if (visible) View.VISIBLE else View.GONE
}
