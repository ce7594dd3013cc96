/*
 * Suspends while collecting the runner's share flow, passing each emission with the values source
 * and sharer to ShareActionCollector; collectLatest cancels an unfinished share when a newer
 * emission arrives.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.flow.collectLatest
import share.ActionSharer
import source.ActionValuesSource

internal suspend fun ShareActionJob(
    activity: WallpaperPreviewActivity,
    values: ActionValuesSource<ActionValues>,
    sharer: ActionSharer<ActionValues>,
) {
    val actionRunner = actionRunnerOf(activity)
    actionRunner.shareFlow().collectLatest { ShareActionCollector(values, sharer, it) }
}
