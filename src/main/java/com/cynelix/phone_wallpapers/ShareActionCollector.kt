/*
 * Handles one emission. Null is ignored; otherwise the resolved executor runs first, then the
 * action, both with the same values.
 */
package com.cynelix.phone_wallpapers

import actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import provider.ActionProvider
import provider.resolve

internal suspend fun shareActionCollector(
    executorSource: ActionProvider<ActionValues>?,
    action: Action<ActionValues>,
    values: ActionValues?,
) {
    if (values != null) {
        // executorSource is dereferenced only here, so it may stay null while no values arrive.
        executorSource!!.resolve().execute(values)
        action.execute(values)
    }
}
