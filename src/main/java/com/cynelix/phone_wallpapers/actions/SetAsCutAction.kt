/*
 * Wraps CutAsViewAction so that, once the wallpaper is set, the result action receives a copy of
 * the incoming values with the ad state forced to AFTER; withStatic turns it into the plain action
 * CutAsViewAction runs on completion.
 */
package com.cynelix.phone_wallpapers.actions

import androidx.fragment.app.FragmentActivity
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.withStatic
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption

class SetAsCutAction(
    private val activity: FragmentActivity?,
    private val progressView: ParametrizedAction<Boolean>,
    private val resultAction: ParametrizedAction<ActionValues>
) : ParametrizedAction<ActionValues> {
    override fun execute(param: ActionValues) {
        val cutAction = CutAsViewAction(
            activity,
            progressView,
            resultAction.withStatic(param.copy(adState = AdAvailableOption.AFTER))
        )

        val file = param.file
        // CutAsViewAction only tests for a null file, so a missing file is rejected here.
        if(file == null || !file.exists()) return

        cutAction.execute(param)
    }
}
