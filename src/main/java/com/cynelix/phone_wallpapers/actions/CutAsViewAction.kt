/*
 * Sets a wallpaper file from the given action values as the device wallpaper, cut to the real
 * screen size. The progress action is switched on first. It is switched off either when
 * WallpaperManager returns nothing, or in the set task's completion callback, which then runs the
 * toast action. Nothing happens when the values carry no file or the activity is null.
 */
package com.cynelix.phone_wallpapers.actions

import android.app.Activity
import android.app.WallpaperManager
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.CutWallpaperAction
import com.obsavo.wallpaper_support.actions.SetWallpaperTask
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels

class CutAsViewAction(
    private val activity: Activity?,
    private val progress: ParametrizedAction<Boolean>,
    private val toastAction: Action
) : ParametrizedAction<ActionValues> {
    override fun execute(param: ActionValues) {
        val file = param.file ?: return
        activity?.let { act ->
            progress.execute(true)
            val wallpaperManager = WallpaperManager.getInstance(act) ?: run {
                progress.execute(false)
                return
            }

            // The physical screen size in pixels; the same point is passed to both the task and
            // the cut request.
            val point = getRealDeviceSizeInPixels(act)
            val setWallpaperTask =
                SetWallpaperTask(point, wallpaperManager) {
                    // Any exception from hiding progress or showing the toast is caught and
                    // dropped, so the completion callback never throws.
                    try {
                        progress.execute(false)
                        toastAction.execute()
                    } catch (e: Exception) {

                    }
                }


            setWallpaperTask.execute(
                CutWallpaperAction(file, 0, point, param.option, true)
            )
        }
    }
}
