/*
 * Applies non-null action values to the activity, then clears them from the runner, also for null
 * values.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.wallpaper_support.actions.ActionValues

internal suspend fun ActionValuesHandler(
    activity: WallpaperPreviewActivity,
    values: ActionValues?,
) {
    values?.let { applyActionValues(activity, it) }
    val actionRunner = actionRunnerOf(activity)
    actionRunner.clearActionValues()
}
