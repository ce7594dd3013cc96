package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Intent
import com.obsavo.android.activities.ActivityCallbackAction
import com.obsavo.android.activities.ActivityResultManager
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.actions.asParametrized
import com.obsavo.operators.extractors.DefinedExtractor
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

/**
 * Hands the image to the system's (or another app's) wallpaper setter; its result comes back
 * through [resultManager]: RESULT_CANCELED to [onCancel], anything else to [onSuccess]. A
 * missing file, or no app to set it, goes to [onCancel] at once.
 */
class SetWallpaperAction(
    private val activity: Activity,
    resultManager: ActivityResultManager,
    onSuccess: Action,
    private val onCancel: Action
) : ParametrizedAction<File?> {
    companion object {
        /**
         * Must not clash with other request codes registered with the same result manager.
         */
        const val REQUEST_ID = 4785
    }

    init {
        // Registered in the constructor, so results are routed before the first execute can start
        // the chooser.
        resultManager.register(
            REQUEST_ID,
            ActivityCallbackAction(
                asParametrized(onSuccess),
                asParametrized(onCancel),
                DefinedExtractor.defined(Activity.RESULT_CANCELED)
            )
        )
    }

    override fun execute(param: File?) {
        if (param == null || !param.exists()) {
            onCancel.execute()
            return
        }
        try {
            // Throws IllegalArgumentException for a file outside the provider's paths; caught
            // below as a cancel.
            val uri = GenericFileProvider.getUriForFile(activity, param)
            val intent = try {
                WallpaperManager.getInstance(activity).getCropAndSetWallpaperIntent(uri)
            } catch (e: IllegalArgumentException) {
                // No system cropper: any app that can take the image as a wallpaper.
                Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(uri, "image/*").putExtra("mimeType", "image/*")
            }
            // Lets the chosen app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The result comes back under REQUEST_ID to the result manager.
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_ID)
        } catch (e: ActivityNotFoundException) {
            // Neither intent has a handler: reported as cancelled.
            onCancel.execute()
        } catch (e: IllegalArgumentException) {
            onCancel.execute()
        }
    }
}
