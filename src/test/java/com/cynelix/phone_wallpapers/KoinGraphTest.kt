package com.cynelix.phone_wallpapers

import com.cynelix.core.TokenHolder
import com.cynelix.core.ping.PingRepository
import com.cynelix.core.queries.search.SearchPropositionsUseCase
import com.cynelix.core.queries.search.SearchUseCase
import com.cynelix.phone_wallpapers.ads.AdsProvider
import com.cynelix.phone_wallpapers.autochange.SettingsContainer
import com.cynelix.phone_wallpapers.fragments.VideoPlayerManager
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewViewModel
import com.cynelix.phone_wallpapers.leftMenu.LeftMenuViewModel
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperCreatorViewModel
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperViewModel
import com.cynelix.phone_wallpapers.single.GetEntranceImageUseCase
import com.easy_wallpapers.appcore.managers.StatisticsUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    @Test
    fun applicationStartsKoinWithWhatTheScreensInject() {
        val koin = GlobalContext.get()
        listOf(
            WallPaperPreviewActivityViewModel::class, WallpaperPreviewActionsViewModel::class,
            WallpapersLoaderViewModel::class, LeftMenuViewModel::class, WallpapersPreviewViewModel::class,
            OwnWallpaperViewModel::class, OwnWallpaperCreatorViewModel::class, StatisticsUseCase::class,
            SearchUseCase::class, SearchPropositionsUseCase::class, GetEntranceImageUseCase::class,
            PingRepository::class, SettingsContainer::class, RewardAdsManager::class, AdsProvider::class,
        ).forEach { koin.get<Any>(it) }
        assertSame(koin.get<VideoPlayerManager>(), koin.get<VideoPlayerManager>())
        // the push token is made once and kept
        val app = RuntimeEnvironment.getApplication()
        assertEquals(koin.get<TokenHolder>().getToken(app), TokenHolder().getToken(app))
    }
}
