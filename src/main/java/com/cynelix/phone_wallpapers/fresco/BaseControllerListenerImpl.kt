package com.cynelix.phone_wallpapers.fresco

import android.util.Log
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Logs an image that failed to load together with its address; the view itself shows its retry
 * image.
 */
class BaseControllerListenerImpl(private val url: String) : BaseControllerListener<ImageInfo>() {
    /**
     * Only failures are logged, and the throwable may be null; the id and the other callbacks are
     * ignored.
     */
    override fun onFailure(id: String?, throwable: Throwable?) {
        Log.w("Fresco", "Loading $url failed", throwable)
    }
}
