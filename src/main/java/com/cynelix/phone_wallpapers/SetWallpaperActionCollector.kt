/*
 * Runs the set-wallpaper action with each non-null emission; null emissions are dropped without
 * effect.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.wallpaper_support.actions.ActionValues
import wallpaper.SetWallpaperAction

internal suspend fun setWallpaperActionCollector(
    action: SetWallpaperAction,
    values: ActionValues?,
) {
    if (values != null) {
        action.execute(values)
    }
}
