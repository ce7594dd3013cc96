/*
 * Follows the same sequence as the own-wallpaper collector, without the category selection.
 * Non-null values go to the resolved executor first, then to the action.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import provider.ActionProvider
import provider.resolve

internal suspend fun systemWallpaperActionCollector(
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
    values: ActionValues?,
) {
    if (values != null) {
        executorSource!!.resolve().execute(values)
        action.execute(values)
    }
}
