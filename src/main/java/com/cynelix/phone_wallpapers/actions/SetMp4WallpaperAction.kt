/*
 * Sets a chosen video file as a live wallpaper. execute checks the file, clears the current
 * wallpaper, stores the file path where the video wallpaper service can read it, and then opens
 * the system live-wallpaper screen with that service preselected. The result of that screen comes
 * back through the ActivityResultManager, and the callback registered at construction routes it to
 * onSuccess or onCancel. The action must therefore be constructed before execute launches the
 * chooser.
 */
package com.cynelix.phone_wallpapers.actions

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import com.cynelix.phone_wallpapers.VideoWallpaperStore
import com.cynelix.phone_wallpapers.mp4.VideoWallpaperService
import com.obsavo.android.activities.ActivityCallbackAction
import com.obsavo.android.activities.ActivityResultManager
import com.obsavo.android.dagger.Store
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.asParametrized
import com.obsavo.operators.extractors.DefinedExtractor
import com.obsavo.wallpaper_support.actions.ActionValues
import java.io.IOException

class SetMp4WallpaperAction(
    private val activity: Activity,
    resultManager: ActivityResultManager,
    onSuccess: Action,
    private val onCancel: Action
) : ParametrizedAction<ActionValues> {
    companion object {
        /**
         * Request code used both by the registration below and by startActivityForResult; the two
         * must match for the result to reach this action's callback.
         */
        private const val REQUEST_ID = 4784
    }

    init {
        resultManager.register(
            REQUEST_ID,
            ActivityCallbackAction(
                asParametrized(onSuccess),
                asParametrized(onCancel),
                DefinedExtractor.defined(0)
            )
        )
    }

    override fun execute(param: ActionValues) {
        // A null or missing file cancels at once, before the current wallpaper is cleared.
        if (param.file == null || param.file?.exists() != true) {
            onCancel.execute()
            return
        }

        val wallpaperManager = WallpaperManager.getInstance(activity)
        try {
            // Both clear and the path save can throw IOException; the catch turns that into
            // onCancel, and no chooser is shown in that case.
            wallpaperManager.clear()

            VideoWallpaperStore(Store(activity)).saveCurrentVideoWallpaperPath(param.file)

            // let the user pick the video wallpaper service as live wallpaper
            val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
            intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                ComponentName(activity, VideoWallpaperService::class.java)
            )
            activity.startActivityForResult(Intent.createChooser(intent, "Set as:"), REQUEST_ID)
        } catch (e: IOException) {
            onCancel.execute()
        }
    }
}
