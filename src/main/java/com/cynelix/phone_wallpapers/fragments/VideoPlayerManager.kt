/*
 * Owns one ExoPlayer that is moved between PlayerViews. attachPlayerView takes it from the
 * previous view, loads a looping progressive source and makes the new listener current, while
 * onIsPlayingChanged forwards play and pause to whichever listener is current.
 */
package com.cynelix.phone_wallpapers.fragments

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView

class VideoPlayerManager(
    context: Context,
    private val dataSourceFactory: DataSource.Factory
) : Player.Listener {

    private var currentListener: PlayerListener? = null
    private var currentPlayerView: PlayerView? = null

    val exoPlayer: ExoPlayer = ExoPlayer.Builder(context).build().apply {
        addListener(this@VideoPlayerManager)
    }

    fun attachPlayerView(playerView: PlayerView?, mediaItem: MediaItem, listener: PlayerListener) {
        // A null view leaves the previous view, media and listener untouched.
        if (playerView == null) {
            return
        }
        // The outgoing listener is told playback stopped before its view loses the player.
        currentListener?.onPlayStopped()

        val mediaSource: ProgressiveMediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(mediaItem)

        currentPlayerView?.player = null
        currentPlayerView = playerView

        playerView.player = exoPlayer
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        // Loops the single item.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ONE
        currentListener = listener
    }

    /**
     * Only unbinds the view; the player keeps its media and the listener stays current.
     */
    fun detachPlayerView() {
        currentPlayerView?.player = null
        currentPlayerView = null
    }

    override fun onPlaybackStateChanged(playbackState: Int) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            currentListener?.onPlayStart()
        } else {
            currentListener?.onPlayStopped()
        }
    }

}
