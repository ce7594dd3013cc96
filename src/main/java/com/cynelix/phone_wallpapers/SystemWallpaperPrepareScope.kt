/*
 * Starts the system-wallpaper collection in a new coroutine on the receiver scope, so the caller
 * continues immediately.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import provider.ActionProvider

internal fun CoroutineScope.systemWallpaperPrepareScope(
    activity: WallpaperPreviewActivity,
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
) {
    // Cancelling the receiver scope ends this job, and with it the flow collection.
    launch {
        systemWallpaperLaunchScope(
            activity = activity,
            executorSource = executorSource,
            action = action,
        )
    }
}
