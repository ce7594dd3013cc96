/*
 * Collects the own-wallpaper values flow from actionRunnerOf and passes every emission, including
 * null, to ownWallpaperActionCollector.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.flow.collectLatest
import provider.ActionProvider

/**
 * collectLatest cancels an unfinished collector call when a newer emission arrives. This call
 * suspends until the flow completes.
 */
internal suspend fun ownWallpaperLaunchScope(
    activity: WallpaperPreviewActivity,
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
) = activity.actionRunnerOf.prepareOwnWallpaperValues().collectLatest { values ->
    ownWallpaperActionCollector(
        activity = activity,
        executorSource = executorSource,
        action = action,
        values = values,
    )
}
