/*
 * Applies one own-wallpaper emission. It selects the chipThisMonth category, then runs the
 * resolved executor before the action.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import provider.ActionProvider
import provider.resolve

internal suspend fun ownWallpaperActionCollector(
    activity: WallpaperPreviewActivity,
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
    values: ActionValues?,
) {
    if (values != null) {
        activity.selectCategory(activity.bindingOf.categoryChips.chipThisMonth) {}
        // A null emission skips everything; otherwise executorSource must be non-null, or the !!
        // throws.
        executorSource!!.resolve().execute(values)
        action.execute(values)
    }
}
