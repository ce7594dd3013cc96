package com.cynelix.phone_wallpapers.fragments

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import com.cynelix.core.FileManager
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.WallpaperType
import com.cynelix.phone_wallpapers.controls.CategoryItemView
import com.cynelix.phone_wallpapers.databinding.WallpaperPreviewBinding
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.mikepenz.fastadapter.binding.AbstractBindingItem
import com.obsavo.android.hide
import com.obsavo.android.show
import com.obsavo.wallpaper_support.helpers.WallpaperOption

/**
 * One page of the wallpaper list: the image, its "n/count" index, the category chips and the
 * action buttons. Video wallpapers play in the page only while it is attached as the most visible
 * one; every other page shows the still image.
 */
class PreviewItem(
    val wallpaperData: WallpaperData,
    private val actionProvider: ActionProvider,
    private val videoPlayerManager: VideoPlayerManager,
    private val fileManager: FileManager,
    private val liveWallpaperSupported: Boolean,
    val isRussian: Boolean
) : AbstractBindingItem<WallpaperPreviewBinding>() {

    /**
     * The layout id is the item type, so every page shares one pool of recycled views.
     */
    override val type: Int
        get() = R.layout.wallpaper_preview

    /**
     * Only isMp4 sets the type; an own video file does not make a page a video.
     */
    private val wallpaperType
        get() = if (wallpaperData.isMp4) WallpaperType.VIDEO else WallpaperType.IMAGE

    // An own wallpaper is kept on the device, so its stored files win over the server links.
    private val ownVideoFile get() = fileManager.getOwnWallpaperMp4file(wallpaperData.wallpaperId)

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): WallpaperPreviewBinding =
        WallpaperPreviewBinding.inflate(inflater, parent, false)

    /**
     * Every view state is set again here, because a recycled view keeps whatever the previous page
     * left on it.
     */
    override fun bindView(binding: WallpaperPreviewBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)
        binding.itemIndex.text = wallpaperData.position
        binding.itemIndex.setOnClickListener { actionProvider.onIndexClick?.invoke() }

        // An own image on the device wins over the server URL.
        val ownImage = fileManager.getOwnWallpaperImageFile(wallpaperData.wallpaperId)
        val imageUri = if (ownImage.isFile) Uri.fromFile(ownImage) else Uri.parse(wallpaperData.wallpaperImageUrl)
        binding.previewImage.show()
        binding.previewImage.setImageRequest(ImageRequestBuilder.newBuilderWithSource(imageUri).build())
        // Hidden on every bind; the player shows again only through attachIfVisible.
        binding.playerView.hide()
        binding.lottieView.hide()
        binding.btnOwnWallpaper.hide()

        // Pages flagged with ads hide the bottom bar.
        if (wallpaperData.hasAds) binding.bottomView.hide() else binding.bottomView.show()
        if (wallpaperData.hasRandomBtn) binding.randomBtn.show() else binding.randomBtn.hide()

        // Video wallpapers offer only the set-by-system action, and only where live wallpapers
        // are supported; recycled views get every button back for images.
        listOf(binding.btnSetWallpaper, binding.btnSetOnLockScreen, binding.btnShare, binding.btnFavorite, binding.btnDownload)
            .forEach { if (wallpaperData.isMp4) it.hide() else it.show() }
        if (!wallpaperData.isMp4 || liveWallpaperSupported) binding.btnSetBySystem.show() else binding.btnSetBySystem.hide()

        // Cleared first, so chips of a recycled page do not pile up.
        binding.categoryContent.removeAllViews()
        // Categories without a name get no chip.
        wallpaperData.categories.filter { it.name != null }.forEach {
            binding.categoryContent.addView(CategoryItemView(binding.root.context).apply { setCategory(it) })
        }

        onClick(binding.btnDownload, WallpaperOption.DOWNLOAD)
        onClick(binding.btnShare, WallpaperOption.SHARE)
        onClick(binding.btnSetWallpaper, WallpaperOption.SET_WALLPAPER)
        onClick(binding.btnSetOnLockScreen, WallpaperOption.SET_ON_LOCKSCREEN)
        binding.btnSetBySystem.setOnClickListener {
            actionProvider.invokeAction(wallpaperData.wallpaperId, WallpaperOption.SET_BY_SYSTEM_INTENT, wallpaperType)
            if (wallpaperData.isMp4) binding.rightLabels.collapseImmediately()
        }

        // The button follows the state the provider answers with, not a local toggle.
        binding.btnFavorite.setFavourite(actionProvider.isFavourite(wallpaperData.wallpaperId))
        binding.btnFavorite.setOnClickListener {
            binding.btnFavorite.setFavourite(
                actionProvider.onFavouriteClick(wallpaperData.wallpaperId, wallpaperData.wallpaperInfo, wallpaperData.isMp4)
            )
        }

        // These menus have no entries: expanding or collapsing one is a tap on a plain button.
        binding.randomBtn.onToggle { actionProvider.showRandomWallpaper() }
        binding.previewListBtn.onToggle { actionProvider.showPreviewList(wallpaperData.index) }
        // Side arrows are hidden while the action menu is open and shown again once it collapses.
        binding.rightLabels.setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() = actionProvider.showOrHideArrows(false)
            override fun onMenuCollapsed() = actionProvider.showOrHideArrows(true)
        })
    }

    override fun unbindView(binding: WallpaperPreviewBinding) {
        super.unbindView(binding)
        // Collapsed without animation, so a recycled view never comes back with the menu open.
        binding.rightLabels.collapseImmediately()
        // Releases the player when this view holds it, so a recycled view never keeps a running
        // video.
        detach(binding)
    }

    /**
     * Starts the video in this page when it has one; the page keeps its image until the player
     * reports that it plays.
     */
    fun attachIfVisible(binding: WallpaperPreviewBinding) {
        // Read once, so the file check and the chosen URL agree.
        val ownVideo = ownVideoFile
        val url = if (ownVideo.isFile) Uri.fromFile(ownVideo).toString() else wallpaperData.wallpaperMp4Url
        // && binds tighter than ||, so this returns when the page is not a video and has no own
        // file, or when there is no URL. An own file makes even a non-video page play.
        if (!wallpaperData.isMp4 && !ownVideo.isFile || url == null) return
        // Shown before attaching; the image stays on top until onPlayStart hides it.
        binding.playerView.show()
        videoPlayerManager.attachPlayerView(binding.playerView, MediaItem.fromUri(url), object : PlayerListener {
            override fun onPlayStart() = binding.previewImage.hide()
            override fun onPlayStopped() = binding.previewImage.show()
        })
    }

    fun detach(binding: WallpaperPreviewBinding?) {
        // Only a view that holds the player detaches it, so unbinding a still page leaves the
        // player with the page that plays. A null binding does nothing.
        if (binding == null || binding.playerView.player == null) return
        videoPlayerManager.detachPlayerView()
        binding.previewImage.show()
        binding.playerView.hide()
    }

    private fun onClick(button: FloatingActionButton, option: WallpaperOption) =
        button.setOnClickListener { actionProvider.invokeAction(wallpaperData.wallpaperId, option, wallpaperType) }

    /**
     * The alternative look marks a favourite, the default look a non-favourite.
     */
    private fun FloatingActionButton.setFavourite(isFavourite: Boolean) = if (isFavourite) setAlternative() else setDefault()

    /**
     * Expanding and collapsing both run the action, so each tap acts exactly once, whatever state
     * the menu is in.
     */
    private fun FloatingActionsMenu.onToggle(action: () -> Unit) =
        setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuExpanded() = action()
            override fun onMenuCollapsed() = action()
        })
}
