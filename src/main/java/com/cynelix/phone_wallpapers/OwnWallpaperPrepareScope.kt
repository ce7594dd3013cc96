/*
 * Starts the own-wallpaper collection in a separate coroutine, so the calling scope is never
 * suspended by the flow.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import provider.ActionProvider

internal fun CoroutineScope.ownWallpaperPrepareScope(
    activity: WallpaperPreviewActivity,
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
) {
    // The job runs until the flow completes or the receiver scope is cancelled.
    launch {
        ownWallpaperLaunchScope(
            activity = activity,
            executorSource = executorSource,
            action = action,
        )
    }
}
