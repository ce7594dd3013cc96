/*
 * Keeps at most one VideoView playing. setVideo first releases the previously set view by stopping
 * it, suspending it and clearing its prepared listener, then loads the URI into the new view and
 * starts it.
 */
package com.cynelix.phone_wallpapers.fragments

import android.net.Uri
import android.widget.VideoView

class VideoViewManager {

    var previousVideo : VideoView? = null

    fun release() {
        previousVideo?.let {
            it.stopPlayback()
            it.suspend()
            it.setOnPreparedListener(null)
        }
        previousVideo = null
    }

    fun setVideo(videoWallpaper: VideoView, link: Uri) {
        release()
        previousVideo = videoWallpaper
        previousVideo?.setVideoURI(link)
        previousVideo?.start()
    }

}
