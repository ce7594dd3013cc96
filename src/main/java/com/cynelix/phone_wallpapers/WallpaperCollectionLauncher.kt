/*
 * Starts five sibling coroutines in the caller's scope: four collector objects built from the
 * preview activity, one also given the wallpaper source, and one loop that runs actions emitted by
 * the activity's action runner. The launches do not wait on each other, so none depends on another
 * having started first, and all stop when the scope is cancelled.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.wallpaper_support.actions.ActionValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import wallpaper.WallpaperSource

class WallpaperCollectionLauncher(
    private val activity: WallpaperPreviewActivity,
    private val source: WallpaperSource,
) {
    fun launchCollectors(scope: CoroutineScope) {
        scope.launch { AdsBeforeCollector(activity) }
        scope.launch { ProgressCollector(activity) }
        scope.launch { ActionValuesCollector(activity) }
        scope.launch { ExecutorCollector(activity, source) }

        scope.launch {
            val actionValues = WallpaperPreviewActivity.actionRunnerOf(activity).actionValues()
            // Each non-null action is run against this activity and then marked complete.
            actionValues.collectLatest { action: ActionValues? ->
                if (action != null) {
                    WallpaperPreviewActivity.actionRunnerOf(activity)
                        .runAction(action) { activity }
                    // Because collectLatest cancels the block when a newer action arrives, an
                    // action still suspended inside runAction at that moment never reaches
                    // complete; null emissions skip both calls.
                    WallpaperPreviewActivity.actionRunnerOf(activity).complete()
                }
            }
        }
    }
}
