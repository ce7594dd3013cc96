/*
 * Shows one wallpaper page inside a pager hosted by WallpaperPreviewActivity. The page has a still
 * preview loaded through an image request, and MP4 items also get a looping ExoPlayer video that
 * plays only while this page is the current one. The fragment registers with ViewPagerObserver in
 * onViewCreated and unregisters in onDestroy. Between those, update() tears the player down when
 * another page is shown and starts it when this page becomes current. Lifecycle callbacks also
 * release and rebuild the player, and each button forwards the wallpaper id, an option and a type
 * to the host's actionProvider.
 */
package com.cynelix.phone_wallpapers.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.AdsCounter
import com.cynelix.phone_wallpapers.WallpaperPreviewActivity
import com.cynelix.phone_wallpapers.WallpaperType
import com.cynelix.phone_wallpapers.controls.CategoryItemView
import com.cynelix.phone_wallpapers.databinding.WallpaperPreviewBinding
import com.cynelix.phone_wallpapers.servres.DefaultServerContainer
import com.obsavo.android.fragments.intArg
import com.obsavo.android.fragments.nonNull
import com.obsavo.android.fragments.parcelableArg
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.statemachine.base.viewBinding
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import org.koin.android.ext.android.inject

class SingleWallpaperItem : BaseFragment(),
    Player.Listener,
    ViewPagerObserver.Observer{
    /**
     * These are the wallpaper shown by this page and its position in the pager. Both are set in
     * newInstance, and index is compared with currentPage to decide whether video may play.
     */
    var wallpaperData: WallpaperData by nonNull(parcelableArg())
    var index: Int by intArg()
    /**
     * This factory is injected by Koin and handed to ProgressiveMediaSource, so video bytes are
     * read through it.
     */
    private val privateDownloadCache: DataSource.Factory by inject()
    private val binding by viewBinding { WallpaperPreviewBinding.inflate(it, null, false) }

    /**
     * Non-null only between bindPlayer and releasePlayer. onStart and onResume test it for null
     * before building a player.
     */
    private var player: ExoPlayer? = null

    /**
     * Null when the host is not a WallpaperPreviewActivity, which makes every action button a
     * no-op.
     */
    private val actionProvider
        get() = (requireActivity() as? WallpaperPreviewActivity)?.actionProvider

    fun play() {}
    fun stop() {}

    var clickCounter = 0
    /**
     * Holds the pager's current page, read from ViewPagerObserver at view creation and refreshed
     * by update(). playVideoIfPossible plays only when it equals index.
     */
    var currentPage = 0

    /**
     * Builds a new player that loops the MP4 and starts as soon as it is prepared, then attaches
     * it to the view. It registers this fragment as listener so onPlaybackStateChanged can uncover
     * the video. The previous player reference is overwritten, so it should be null on entry.
     */
    private fun bindPlayer(mp4WallpaperUrl: String) {
        player = ExoPlayer.Builder(binding.playerView.context)
            .build()
        Log.d("ASDASD, ", "preparing player for wallpaper" + wallpaperData.wallpaperId)
        player!!.repeatMode = Player.REPEAT_MODE_ALL
        val mediaItem: MediaItem = MediaItem.fromUri(mp4WallpaperUrl)
        // Create a media source and pass it to the player.
        val source = ProgressiveMediaSource.Factory(privateDownloadCache)
            .createMediaSource(mediaItem)
        player!!.setMediaSource(source)
        player!!.playWhenReady = true
        player!!.prepare()

        binding.playerView.player = player
        player!!.addListener(this)
    }


    /**
     * The button uses its alternative look for a favourite and its default look otherwise.
     */
    private fun changeFavouriteButtonState(btnFavorite: FloatingActionButton, isFavourite: Boolean) {
        if (isFavourite){
            btnFavorite.setAlternative()
        }else {
            btnFavorite.setDefault()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewPagerObserver.registerObserver(this)
        val wallpaperImageUrl = wallpaperData.wallpaperImageUrl
        binding.itemIndex.text = wallpaperData.position
        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(wallpaperImageUrl))

        val request = imageRequest.build()
        // The still image is shown first and stays on top until the video reports it is ready and
        // playing.
        binding.previewImage.show()
        binding.previewImage.setImageRequest(request)
        if (wallpaperData.hasAds) {
            binding.bottomView.hide()
        }
        // Video items hide the set, lock-screen, share, favourite and download buttons, while
        // btnSetBySystem stays visible.
        if (wallpaperData.isMp4){
            binding.btnSetWallpaper.hide()
            binding.btnSetOnLockScreen.hide()
            binding.btnShare.hide()
            binding.btnFavorite.hide()
            binding.btnFavorite.hide()
            binding.btnDownload.hide()
        }
        // Both expanding and collapsing this menu make the same call, so any toggle of the button
        // asks for a random page.
        binding.randomBtn.setOnFloatingActionsMenuUpdateListener(object: FloatingActionsMenu.OnFloatingActionsMenuUpdateListener{
            override fun onMenuCollapsed() {
                ((requireActivity() as? WallpaperPreviewActivity))
                    ?.showRandomPage()
            }

            override fun onMenuExpanded() {
                ((requireActivity() as? WallpaperPreviewActivity))
                    ?.showRandomPage()
            }

        })

        // As with randomBtn, either toggle of this menu asks the activity for the preview list.
        binding.previewListBtn.setOnFloatingActionsMenuUpdateListener(object: FloatingActionsMenu.OnFloatingActionsMenuUpdateListener{
            override fun onMenuCollapsed() {
                ((requireActivity() as? WallpaperPreviewActivity))
                    ?.showPreviewList()
            }

            override fun onMenuExpanded() {
                ((requireActivity() as? WallpaperPreviewActivity))
                    ?.showPreviewList()
            }

        })
        // The pager's page is read before deciding on playback, so a page created off-screen keeps
        // its video hidden until update() reports it as current.
        currentPage  = ViewPagerObserver.currentIndex
        playVideoIfPossible()

        binding.categoryContent.removeAllViews()
        wallpaperData.categories.forEach {
            // Categories without a name are skipped.
            if (it.name != null) {
                val child = CategoryItemView(binding.root.context)
                child.setCategory(it)
                binding.categoryContent.addView(child)
            }
        }
        binding.btnSetBySystem.setOnClickListener {
            actionProvider?.run {
                invokeAction(
                    wallpaperData.wallpaperId,
                    WallpaperOption.SET_BY_SYSTEM_INTENT,
                    if (wallpaperData.isMp4) WallpaperType.VIDEO else WallpaperType.IMAGE
                )

                // For video items, the right-hand menu is collapsed right after the system-intent
                // action.
                if (wallpaperData.isMp4){
                    binding.rightLabels.collapseImmediately()
                }
            }
        }

        // The initial state comes from the provider's isFavourite lookup. With no provider or no
        // lookup, the button shows as not favourite.
        changeFavouriteButtonState(
            binding.btnFavorite,
            actionProvider?.isFavourite?.invoke(wallpaperData.wallpaperId) ?: false
        )
        binding.btnFavorite.setOnClickListener {
            // The click callback's return value becomes the new button state, so the provider
            // decides whether the toggle took effect. A null result shows the default look.
            changeFavouriteButtonState(
                binding.btnFavorite,
                actionProvider
                    ?.onFavouriteClick?.invoke(wallpaperData.wallpaperId, wallpaperData.wallpaperInfo, wallpaperData.isMp4)
                    ?: false
            )
        }
        binding.btnDownload.setOnClickListener {
            actionProvider?.invokeAction(wallpaperData.wallpaperId, WallpaperOption.DOWNLOAD,
                if (wallpaperData.isMp4) WallpaperType.VIDEO else WallpaperType.IMAGE)
        }
        binding.btnShare.setOnClickListener {
            actionProvider?.invokeAction(wallpaperData.wallpaperId, WallpaperOption.SHARE,
                if (wallpaperData.isMp4) WallpaperType.VIDEO else WallpaperType.IMAGE)
        }
        binding.btnSetWallpaper.setOnClickListener {
            actionProvider?.invokeAction(wallpaperData.wallpaperId, WallpaperOption.SET_WALLPAPER,
                if (wallpaperData.isMp4) WallpaperType.VIDEO else WallpaperType.IMAGE)
        }
        binding.btnSetOnLockScreen.setOnClickListener {
            actionProvider?.invokeAction(wallpaperData.wallpaperId, WallpaperOption.SET_ON_LOCKSCREEN,
                if (wallpaperData.isMp4) WallpaperType.VIDEO else WallpaperType.IMAGE)
        }

        // The arrows are hidden while the action menu is open and shown again when it closes.
        binding.rightLabels.setOnFloatingActionsMenuUpdateListener(object: FloatingActionsMenu.OnFloatingActionsMenuUpdateListener{
            override fun onMenuCollapsed() {
                actionProvider?.showOrHideArrows?.invoke(true)
            }

            override fun onMenuExpanded() {
                actionProvider?.showOrHideArrows?.invoke(false)
            }

        })

        // Ten taps on the index open the server info dialog.
        binding.itemIndex.setOnClickListener {
            clickCounter += 1

            // The counter resets on the tenth tap, so another ten taps reopen the dialog.
            if (clickCounter == 10) {
                clickCounter = 0
                showMessageDialog(requireContext())
            }
        }
    }

    /**
     * Builds a text report with the active server address and each serverPings entry's minimum
     * ping, all pings and pring value. It adds the saved default server from
     * DefaultServerContainer and the AdsCounter text. The report appears in a non-cancelable
     * dialog that closes only through its button.
     */
    fun showMessageDialog(context: Context) {
        val serverConfig = appComponent.serverConfig
        val buf = StringBuilder()
        buf.append("Aktualnie wybrany serwer: ${serverConfig.currentServer.adres}\n\n")
        serverConfig.serverPings.forEach { (entry, value) ->
            buf.append("$entry - minPing ${value.minPing}ms, all:${value.allPings.joinToString { it.toString() }} , pring< ${
                value.pring}\n\n")
        }
        val defaultServerConfig = DefaultServerContainer(context)
        buf.append("Zapisany serwer: ${defaultServerConfig.getDefaultServerConfig().adres}\n")
        buf.append("${AdsCounter.toastContent}\n")

        // Show a message dialog
        val builder = AlertDialog.Builder(context)

        val dialog = builder.setTitle("Serwery")
            .setCancelable(false)
            .setMessage(
                buf.toString()
            )
            .setPositiveButton("OK") { dialogInterface, _ -> dialogInterface.dismiss() }
            .create()
        dialog.show()
    }

    /**
     * ViewPagerObserver calls this on each page change. When another page is shown, the player is
     * freed and the still image returns, so the next visit starts from the preview. When this page
     * becomes current, the video starts if the item has one.
     */
    override fun update(index: Int) {
        currentPage = index
        if (index != this.index) {
            releasePlayer()
            binding.previewImage.show()
        } else {
            playVideoIfPossible()
        }
    }

    private fun playVideoIfPossible() {
        val mp4WallpaperUrl = wallpaperData.wallpaperMp4Url
        // All three conditions must hold: an MP4 item, a non-null URL and this page being current.
        // Otherwise the player view is hidden so only the still image shows.
        if (wallpaperData.isMp4 && mp4WallpaperUrl != null && currentPage == index) {
            binding.playerView.show()
            bindPlayer(mp4WallpaperUrl)
        } else {
            binding.playerView.hide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released and page updates stop before listeners are cleared, so update()
        // does not rebuild a player after destruction.
        releasePlayer()
        ViewPagerObserver.unregisterObserver(this)
        binding.rightLabels.collapseImmediately()
        binding.btnFavorite.setOnClickListener(null)
        binding.previewListBtn.setOnClickListener(null)
        binding.randomBtn.setOnClickListener(null)
        binding.itemIndex.setOnClickListener(null)
    }

    private fun releasePlayer() {
        Log.d("ASDASD, ", "releasePlayer wallpaper" + wallpaperData.wallpaperId)
        // The listener is removed before release so no further state callback reaches the
        // fragment. Every call is null-checked, so this also works when no player exists.
        player?.removeListener(this)
        player?.release()
        player = null
    }
    override fun onPause() {
        super.onPause()
        binding.rightLabels.collapseImmediately()
        // On API 23 and below, playback follows onResume and onPause. Above that it follows
        // onStart and onStop, because from API 24 an activity can stay visible in multi-window
        // mode while paused.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        binding.rightLabels.collapseImmediately()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23){
            Log.d("ASDASD, ", "onStartVideo wallpaper" + wallpaperData.wallpaperId)

            // The null check keeps a player already built in onViewCreated from being replaced
            // when the fragment first starts.
            if (player == null) {
                playVideoIfPossible()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT <= 23){
            Log.d("ASDASD, ", "onResumeVideo wallpaper" + wallpaperData.wallpaperId)
            if (player == null) {
                playVideoIfPossible()
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The preview image is hidden only once the player is ready and set to play, so the still
        // picture covers the player until frames can render.
        if (playbackState == Player.STATE_READY) {
            if (player?.playWhenReady == true) {
                binding.previewImage.hide()
            }
        }
    }

    companion object {
        /**
         * Both values are assigned through their property delegates right after construction,
         * before the fragment is attached.
         */
        fun newInstance(previewItem: PreviewItem, index: Int): SingleWallpaperItem = SingleWallpaperItem()
            .apply {
                wallpaperData = previewItem.wallpaperData
                this.index = index
            }

    }
}
