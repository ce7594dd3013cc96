/*
 * Starts the share collection in its own coroutine on the receiver scope and returns at once.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import share.ActionSharer
import source.ActionValuesSource

fun CoroutineScope.ShareActionLauncher(
    activity: WallpaperPreviewActivity,
    values: ActionValuesSource<ActionValues>,
    sharer: ActionSharer<ActionValues>,
) {
    // The job lives until the scope is cancelled or the share flow completes.
    launch { ShareActionJob(activity, values, sharer) }
}
