/*
 * Runs the wallpaper upload by building one action from the upload definition plus two logging
 * handlers, then passing each request straight to it.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import actionbuilder.Builder
import actions.Action
import android.util.Log
import httpbody.UploadResponse

class UploadFileContent : Action<RequestObject> {
    private val action = Builder<RequestObject, UploadResponse>()
        .add(UploadOwnWallpaperDefinition.definition)
        .add { s -> Log.d("UploadFileContent", "Upload successful: $s") }
        .add { e -> Log.d("UploadFileContent", "Upload failed: $e") }
        .finish()
        .build()

    override fun execute(param: RequestObject) {
        action.execute(param)
    }
}
