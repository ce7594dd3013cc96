/*
 * Sets an image file as the static wallpaper for the auto-change feature, sized to the screen
 * dimensions saved in SettingsContainer. It first configures the WallpaperManager offsets and
 * desired size. It then passes a CutWallpaperAction for the file to SetWallpaperTask, which does
 * the cutting and setting asynchronously.
 */
package com.cynelix.phone_wallpapers.autochange

import android.app.WallpaperManager
import android.content.Context
import android.os.AsyncTask
import com.obsavo.wallpaper_support.actions.CutWallpaperAction
import com.obsavo.wallpaper_support.actions.SetWallpaperTask
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase
import java.io.File

class AutoChangeWallpaperSetUseCaseAppImpl(
    private val context: Context,
    private val settingsContainer: SettingsContainer
) : AutoChangeWallpaperSetUseCase {
    override fun setFileAsWallpaper(file: File?) {
        // A null or missing file is ignored, and nothing is reported back to the caller.
        file?.let {
            if (it.exists()) {
                // When auto change is disabled, getAutoChangeSettings returns Point(0,0) here, and
                // that size is passed on unchanged.
                val point = settingsContainer.getAutoChangeSettings().screenSize
                val wallpaperManager = WallpaperManager.getInstance(context)
                try {
                    wallpaperManager.setWallpaperOffsetSteps(1f, 1f)

                    wallpaperManager.suggestDesiredDimensions(point.x, point.y)

                    SetWallpaperTask(point, wallpaperManager) {
                        // nothing to do once the wallpaper is set
                    }.execute(
                        CutWallpaperAction(
                            it,
                            0,
                            point,
                            WallpaperOption.SET_WALLPAPER,
                            true
                        )
                    )
                } catch (e: Exception) {
                    // Errors from the WallpaperManager calls or from starting the task are only
                    // printed; the caller is not told.
                    e.printStackTrace()
                }
            }
        }
    }
}
