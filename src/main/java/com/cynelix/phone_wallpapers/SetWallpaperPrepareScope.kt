/*
 * Launches the set-wallpaper collection as a child coroutine of the receiver scope and returns at
 * once while the flow is collected.
 */
package com.cynelix.phone_wallpapers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import wallpaper.SetWallpaperAction

internal fun CoroutineScope.setWallpaperPrepareScope(
    activity: WallpaperPreviewActivity,
    action: SetWallpaperAction,
) {
    launch {
        setWallpaperLaunchScope(
            activity = activity,
            action = action,
        )
    }
}
