/*
 * Passes each executor-flow emission and the supplied executor to ActionValuesExecutor; a newer
 * emission cancels an execution still running.
 */
package com.cynelix.phone_wallpapers

import executor.ActionExecutor
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ExecutorCollector(activity: WallpaperPreviewActivity, executor: ActionExecutor) {
    val actionRunner = actionRunnerOf(activity)
    actionRunner.executorFlow().collectLatest { ActionValuesExecutor(activity, executor, it) }
}
