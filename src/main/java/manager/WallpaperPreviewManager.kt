package manager

import com.cynelix.phone_wallpapers.fragments.VideoPlayerManager

/**
 * Controls the video previews of the wallpaper list, which share one player.
 */
class WallpaperPreviewManager(private val videoPlayerManager: VideoPlayerManager) {
    /**
     * Stops the playing preview and frees its view, before another screen replaces the list.
     */
    fun stop() {
        // The shared player is stopped before its view is detached, so nothing plays on without a
        // view.
        videoPlayerManager.exoPlayer.stop()
        videoPlayerManager.detachPlayerView()
    }
}
