package com.cynelix.phone_wallpapers.mp4

import android.media.MediaPlayer
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.cynelix.phone_wallpapers.VideoWallpaperStore
import com.obsavo.android.dagger.Store

/**
 * The live wallpaper SetMp4WallpaperAction hands to the system picker: loops, muted, the video
 * whose path VideoWallpaperStore holds.
 */
class VideoWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        private var player: MediaPlayer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // No stored path (cleared or never set) leaves the surface empty.
            val path = VideoWallpaperStore(Store(this@VideoWallpaperService))
                .getCurrentVideoWallpaperPath() ?: return
            player = MediaPlayer().apply {
                setSurface(holder.surface)
                setDataSource(path)
                isLooping = true
                setVolume(0f, 0f)
                setOnPreparedListener { if (isVisible) it.start() }
                prepareAsync()
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.let { if (visible) it.start() else if (it.isPlaying) it.pause() }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            player?.release()
            player = null
            super.onSurfaceDestroyed(holder)
        }
    }
}
