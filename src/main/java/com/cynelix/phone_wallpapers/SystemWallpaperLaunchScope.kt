/*
 * Collects setWallpaperBySystemValues from actionRunnerOf and forwards each value to
 * systemWallpaperActionCollector.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.flow.collectLatest
import provider.ActionProvider

/**
 * Suspends for the life of the flow. collectLatest cancels the previous collector call if a new
 * value is emitted before it finishes.
 */
internal suspend fun systemWallpaperLaunchScope(
    activity: WallpaperPreviewActivity,
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
) = activity.actionRunnerOf.setWallpaperBySystemValues().collectLatest { values ->
    systemWallpaperActionCollector(
        executorSource = executorSource,
        action = action,
        values = values,
    )
}
