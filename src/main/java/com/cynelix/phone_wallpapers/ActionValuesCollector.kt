/*
 * Feeds each action-values emission to ActionValuesHandler; collectLatest cancels unfinished
 * handling when a newer value arrives.
 */
package com.cynelix.phone_wallpapers

import kotlinx.coroutines.flow.collectLatest

internal suspend fun ActionValuesCollector(activity: WallpaperPreviewActivity) {
    val actionRunner = actionRunnerOf(activity)
    actionRunner.actionValuesFlow().collectLatest { ActionValuesHandler(activity, it) }
}
