/*
 * Builds a SEND intent that carries the text and, when the file exists, the file as a content URI.
 * It then starts a chooser for that intent under the caller's request code. Any result maps to
 * Shared and any failure to Error.
 */
package com.obsavo.wallpaper_support.actions

import android.app.Activity
import android.content.Intent
import com.obsavo.android.actions.ActionCaller
import com.obsavo.android.actions.CallResult
import com.obsavo.wallpaper_support.files.GenericFileProvider
import java.io.File

/**
 * Opens the share chooser with [text] (the link) and, when there is one, the wallpaper file.
 */
class ShareWallpaperAction(
    private val file: File?,
    private val text: String
) : ActionCaller<ShareStates> {
    override fun call(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text)
        // A null or deleted file sends only the text, typed as plain text.
        if (file != null && file.exists()) {
            // An mp4 extension in any case marks a video; every other file is sent as an image.
            intent.type = if (file.extension.equals("mp4", true)) "video/mp4" else "image/*"
            intent.putExtra(Intent.EXTRA_STREAM, GenericFileProvider.getUriForFile(activity, file))
            // Without this grant, the chosen app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.type = "text/plain"
        }
        @Suppress("DEPRECATION")
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }

    override fun readResult(result: CallResult): ShareStates = ShareStates.Shared

    override fun failure(error: Exception): ShareStates = ShareStates.Error
}
