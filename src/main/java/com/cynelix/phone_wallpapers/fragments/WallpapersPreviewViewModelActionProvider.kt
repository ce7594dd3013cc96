package com.cynelix.phone_wallpapers.fragments

import com.cynelix.core.models.FavouriteWallpaper
import com.cynelix.core.queries.statistics.Statistics
import com.cynelix.phone_wallpapers.WallpaperType
import com.obsavo.livedata.call
import com.obsavo.wallpaper_support.helpers.WallpaperOption

/**
 * What a list item calls on the list: each call becomes an event of the view model; a favourite
 * change, a download, a share and a set are also statistics events.
 */
class WallpapersPreviewViewModelActionProvider(private val viewModel: WallpapersPreviewViewModel) : ActionProvider {

    /**
     * A null id does nothing: no event is posted and no statistic is sent.
     */
    override val invokeAction: (String?, WallpaperOption, WallpaperType) -> Unit = { wallpaperId, option, type ->
        wallpaperId?.let {
            // The action event is posted for every option, including options that have no
            // statistic.
            viewModel.invokeWallpaperAction.postValue(Triple(it, option, type))
            // Only a video counts as mp4 in the statistics; every other type is sent as false.
            val isMp4 = type == WallpaperType.VIDEO
            when (option) {
                WallpaperOption.DOWNLOAD -> Statistics.Download(it, isMp4)
                WallpaperOption.SHARE -> Statistics.Share(it, isMp4)
                // All three ways of setting a wallpaper share one statistic.
                WallpaperOption.SET_WALLPAPER, WallpaperOption.SET_ON_LOCKSCREEN, WallpaperOption.SET_BY_SYSTEM_INTENT ->
                    Statistics.SetOnDashboard(it, isMp4)
                else -> null
            }?.let { statistics -> viewModel.sendShowStats(it, isMp4, statistics) }
        }
    }

    /**
     * Toggles the favourite and answers whether the wallpaper is a favourite now. wallpaperInfo is the
     * wallpaper's "<id>#<category>#<type>" text, kept as the favourite's info.
     */
    override val onFavouriteClick: (String, String?, Boolean) -> Boolean = { wallpaperId, wallpaperInfo, isMp4 ->
        val favouriteManger = viewModel.favouriteManger
        val isFavourite = !favouriteManger.checkIsFavourite(wallpaperId)
        if (isFavourite) {
            favouriteManger.addFavourites(FavouriteWallpaper().apply {
                this.wallpaperId = wallpaperId
                // The stored info must begin with "<id>#". Info that is null or starts with
                // another id is replaced by "<id>#" alone.
                info = wallpaperInfo?.takeIf { it.startsWith("$wallpaperId#") } ?: "$wallpaperId#"
            })
        } else {
            // onFavRemoved fires only on removal, after the favourite is gone.
            favouriteManger.removeFavourites(wallpaperId)
            viewModel.onFavRemoved.call()
        }
        viewModel.markWallpaperAsFavourite(wallpaperId, isFavourite, isMp4)
        isFavourite
    }

    override val isFavourite: (String) -> Boolean = { viewModel.favouriteManger.checkIsFavourite(it) }

    override val showOrHideArrows: (Boolean) -> Unit = { viewModel.showOrHideArrows.postValue(it) }

    override val showRandomWallpaper: () -> Unit = { viewModel.showRandomWallpaper() }

    override val onIndexClick: (() -> Unit)? = { viewModel.onIndexClick.call() }

    override fun showPreviewList(index: Int) {
        viewModel.showPreviewView.postValue(index)
    }
}
