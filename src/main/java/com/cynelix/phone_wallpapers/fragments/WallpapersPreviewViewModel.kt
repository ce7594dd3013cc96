/*
 * Turns the current category's encoded wallpaper strings into PreviewItem objects for the preview
 * screen, and reports show, like and unlike statistics. getWallpapersForCategory builds the list
 * and stores it in currentItems, and getCategoryContent posts that list through showCategoryItems.
 * showRandomWallpaper and trySendShowStartFor read currentItems, so they depend on an earlier
 * build. Show statistics go through sendShowStats, which uses visitedWallpapers to send each plain
 * show once per view model.
 */
package com.cynelix.phone_wallpapers.fragments

import android.content.Context
import androidx.media3.datasource.DataSource
import com.easy_wallpapers.appcore.managers.StatisticsUseCase
import com.cynelix.core.FileManager
import com.cynelix.core.dagger.CategoriesProvider
import com.cynelix.core.dagger.CategoryCard
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.queries.statistics.Statistics
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.WallpaperType
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.cynelix.phone_wallpapers.getClosestScreenRatioForMp4
import com.cynelix.phone_wallpapers.single.SupportLiveWallpapersUseCase
import com.cynelix.phone_wallpapers.vm.BaseViewModel
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

class WallpapersPreviewViewModel(
        private val context: Context,
        private val dataSourceFactory: DataSource.Factory,
        private val supportLiveWallpapersUseCase: SupportLiveWallpapersUseCase,
        private val videoPlayerManager: VideoPlayerManager,
        private val fileManager: FileManager,
        val favouriteManger: FavouriteManger
): BaseViewModel(), KoinComponent {
    private val categoriesProvider = getAppComponent().categoriesProvider
    private val serverConfig = getAppComponent().serverConfig

    val showPreviewView = SingleLiveEvent<Int>()
    val onIndexClick = SingleLiveEvent<Unit>()
    val onFavRemoved = SingleLiveEvent<Unit>()
    val showWallpaperOnIndex = SingleLiveEvent<Int>()
    val showOrHideArrows = SingleLiveEvent<Boolean>()
    val showCategoryItems = SingleLiveEvent<List<PreviewItem>>()
    val invokeWallpaperAction = SingleLiveEvent<Triple<String, WallpaperOption, WallpaperType>>()

    /**
     * Holds the last list built by getWallpapersForCategory. It is empty until that runs and is
     * replaced whole on each build.
     */
    private val currentItems = arrayListOf<PreviewItem>()

    private val statisticsUseCase: StatisticsUseCase by inject()

    val actionProvider = WallpapersPreviewViewModelActionProvider(this)

    private val visitedWallpapers = mutableSetOf<String>()

    fun showRandomWallpaper() {
        try{
            // Picks only from the first half of the list, so 7 items give an index in 0..2. With
            // fewer than two items the bound is 0, nextInt throws, and index 0 is posted instead.
            val randomIdx = Random.nextInt(currentItems.size / 2)
            showWallpaperOnIndex.postValue(randomIdx)
        } catch (e: Exception) {
            showWallpaperOnIndex.postValue(0)
        }
    }

    /**
     * Sends Like or Unlike depending on isFavourite. The result and any error are dropped by the
     * empty subscribeBy handlers.
     */
    internal fun markWallpaperAsFavourite(wallpaperId: String, isFavourite: Boolean, isMp4: Boolean) = launch {
        (if (isFavourite) {
            statisticsUseCase.execute(Statistics.Like(wallpaperId, isMp4))
        } else if (!isFavourite) {
            statisticsUseCase.execute(Statistics.Unlike(wallpaperId, isMp4))
        } else {
            throw NoWhenBranchMatchedException()
        }).subscribeBy(onError = {} ) {  }
    }

    fun getWallpapersForCategory(): List<PreviewItem> {
        val currentCategory = categoriesProvider.currentCategory
        // A null category or id yields false here, so such content is built as ordinary
        // wallpapers.
        val isSimilarWallpapers = currentCategory?.id.equals("1001")
        val currentCategoryContent = categoriesProvider.getCurrentCategoryContent()
        val num = currentCategoryContent.size
        val isAllowAdManager = serverConfig.ads.previewAdState != AdAvailableOption.ON
        // Computed once for the whole list: every item asks for rate when the category holds more
        // than 20 wallpapers.
        val askForRate = currentCategoryContent.size > 20
        val closestRatio = getClosestScreenRatioForMp4(context, serverConfig.screenRatios)
        val liveWallpaperSupported = supportLiveWallpapersUseCase.isLiveWallpaperSupported()
        val isRussia = context.resources.getBoolean(R.bool.isRussia)
        val similarCard = CategoryCard("SIMILAR_WALLPAPERS", context.getString(R.string.similar_wallpaper_category_name))

        val wallpapers = currentCategoryContent.mapIndexed { index, wallpaper ->
            val id = wallpaper.getWallpaperId()
            // In the "1001" category every item gets media type "O". Every item therefore counts
            // as mp4 and gets no category chips.
            val mediaType = if (isSimilarWallpapers) "O" else wallpaper.getMediaType()
            val isMp4 = mediaType == "M" || mediaType == "O"
            val categoriesForWallpaper = if (isSimilarWallpapers) {
                emptyList()
            } else {
                // Each ordinary item first gets its own copy of the similar card, then the
                // categories decoded from its string. For example, id 42 with type "M" gives
                // "SIMILAR_WALLPAPERS_42-m".
                listOf(similarCard.copy("${similarCard.id}_${id}-${mediaType.lowercase()}")) + wallpaper.getCategories()
            }
            val server = serverConfig.currentServer
            // Position is one-based over the full list, so index 2 of 10 shows "3/10". [ID] is
            // filled in the mp4 or static image template, and the mp4 url is null when mp4_lista
            // is null.
            PreviewItem(
                wallpaperData = WallpaperData(
                    wallpaperId = id,
                    index = index,
                    position =  "${index + 1}/$num",
                    categories = categoriesForWallpaper,
                    hasAds = isAllowAdManager,
                    wallpaperInfo = wallpaper,
                    askForRate = askForRate,
                    isMp4 = isMp4,
                    screenRatio = closestRatio,
                    wallpaperImageUrl = if (isMp4) server.mp4_img.replace("[ID]", id) else server.imgDuze.replace("[ID]", id),
                    wallpaperMp4Url = server.mp4_lista?.replace("[ID]", id)?.replace("[mp4_ratio]", closestRatio.toString()),
                    isSimilarWallpapers = isSimilarWallpapers
                ),
                actionProvider = actionProvider,
                videoPlayerManager = videoPlayerManager,
                fileManager = fileManager,
                liveWallpaperSupported = liveWallpaperSupported,
                isRussian = isRussia
            )
        }
        // Kept in the same order as the returned list, so scroll positions map directly to indexes
        // of currentItems.
        currentItems.clear()
        currentItems.addAll(wallpapers)
        return wallpapers
    }

    fun sendShowStats(wallpaperId: String, isMp4: Boolean, statistics: Statistics = Statistics.JustShow(wallpaperId, isMp4)) {
        // A plain show is reported only once per wallpaper
        if (visitedWallpapers.contains(wallpaperId) && statistics is Statistics.JustShow) return
        // The id is added even for other statistics types, so a later plain show of it is skipped.
        // Non-JustShow statistics are always sent.
        visitedWallpapers.add(wallpaperId)
        launch {
            statisticsUseCase.execute(statistics).subscribeBy(onError = {}, onSuccess = {})
        }
    }

    fun getCategoryContent() {
        val wallpapers = getWallpapersForCategory()
        showCategoryItems.postValue(wallpapers)
    }

    fun trySendShowStartFor(startScrollPos: Int, endScrollPos: Int) {
        (min(startScrollPos, endScrollPos)..max(startScrollPos, endScrollPos)).forEach {
            currentItems.getOrNull(it)?.run {
                sendShowStats(wallpaperData.wallpaperId, wallpaperData.isMp4)
            }
        }
    }
}
