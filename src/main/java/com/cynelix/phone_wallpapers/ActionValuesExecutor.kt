/*
 * Runs the executor on non-null values, then marks the runner executed, which also happens when
 * values is null.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.wallpaper_support.actions.ActionValues
import executor.ActionExecutor

internal suspend fun ActionValuesExecutor(
    activity: WallpaperPreviewActivity,
    executor: ActionExecutor,
    values: ActionValues?,
) {
    values?.let { executor.execute(it) }
    val actionRunner = actionRunnerOf(activity)
    actionRunner.markExecuted()
}
