/*
 * Toggles the progress view from the runner's progress flow, applying only the latest value.
 */
package com.cynelix.phone_wallpapers

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ProgressCollector(activity: WallpaperPreviewActivity) {
    val actionRunner = actionRunnerOf(activity)
    actionRunner.progressFlow().collectLatest { ProgressVisibility(activity, it) }
}
