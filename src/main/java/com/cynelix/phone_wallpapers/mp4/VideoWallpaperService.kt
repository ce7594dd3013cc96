/*
 * Plays a stored video file as the live wallpaper. Each engine builds a muted, looping ExoPlayer
 * on its surface when that surface is created, starts or pauses it as the wallpaper is shown or
 * hidden, and releases it when the surface or the engine goes away. The path is read again on
 * every surface creation.
 */
package com.cynelix.phone_wallpapers.mp4

import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.cynelix.phone_wallpapers.VideoWallpaperStore
import com.obsavo.android.dagger.Store
import java.io.File

/**
 * Live wallpaper that loops the video whose path SetMp4WallpaperAction stored in VideoWallpaperStore.
 */
class VideoWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = VideoEngine()

    inner class VideoEngine : Engine() {
        var player: ExoPlayer? = null
            private set

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // A surface can be created again for the same engine, so any earlier player is
            // released first.
            releasePlayer()
            val path = VideoWallpaperStore(Store(this@VideoWallpaperService)).getCurrentVideoWallpaperPath() ?: return
            val file = File(path)
            // With no stored path or no file there, no player is built and the visibility
            // callbacks do nothing.
            if (!file.exists()) return
            player = ExoPlayer.Builder(this@VideoWallpaperService).build().apply {
                volume = 0f
                repeatMode = Player.REPEAT_MODE_ALL
                setVideoSurfaceHolder(holder)
                setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
                prepare()
                // Plays at once only if the wallpaper is visible now; onVisibilityChanged starts
                // or pauses it later.
                playWhenReady = isVisible
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            player?.playWhenReady = visible
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            // Released before super so the player no longer draws into a surface that is going
            // away.
            releasePlayer()
            super.onSurfaceDestroyed(holder)
        }

        override fun onDestroy() {
            releasePlayer()
            super.onDestroy()
        }

        private fun releasePlayer() {
            player?.release()
            player = null
        }
    }
}
