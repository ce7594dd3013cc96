/*
 * Feeds every setWallpaperValues emission into setWallpaperActionCollector; collectLatest cancels
 * an unfinished execution when newer values arrive.
 */
package com.cynelix.phone_wallpapers

import kotlinx.coroutines.flow.collectLatest
import wallpaper.SetWallpaperAction

internal suspend fun setWallpaperLaunchScope(
    activity: WallpaperPreviewActivity,
    action: SetWallpaperAction,
) = activity.actionRunnerOf.setWallpaperValues().collectLatest { values ->
    setWallpaperActionCollector(
        action = action,
        values = values,
    )
}
