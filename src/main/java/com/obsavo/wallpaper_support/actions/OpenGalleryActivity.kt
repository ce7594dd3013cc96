/*
 * Builds a VIEW intent for the given file, if any, and starts it from the stored context. A file
 * is passed as a GenericFileProvider content URI, and the viewing app is granted read access to
 * it.
 */
package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

/**
 * Shows the saved file in a gallery app; with no file, the gallery itself. Does nothing when no
 * app can show it.
 */
class OpenGalleryActivity(private val context: Context) : ParametrizedAction<File?> {
    override fun execute(param: File?) {
        val intent = if (param != null && param.exists()) {
            // The type follows the extension, ignoring case: "clip.MP4" opens as video, and every
            // other file opens as an image.
            val type = if (param.extension.equals("mp4", true)) "video/*" else "image/*"
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(GenericFileProvider.getUriForFile(context, param), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            // A null file, or one that no longer exists, opens the image collection instead.
            Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        // A context that is not an Activity can only start an activity in a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
}
