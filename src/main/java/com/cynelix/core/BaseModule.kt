/*
 * Builds the Koin module that wires the app's networking, API services, use cases, view models and
 * video caching into one dependency graph. Koin resolves each `get()` by the type of the parameter
 * it fills. Entries are built lazily on first request, so their order in the block does not
 * matter. `single` entries are created once and shared for the app's lifetime, `factory` entries
 * are rebuilt on every injection, and `viewModel` entries live as long as their owner's
 * ViewModelStore. Requests to the server go through the shared OkHttpClient, Gson and
 * CallAdapter.Factory into RestService, which turns each API interface into a shared service
 * instance.
 */
package com.cynelix.core

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.ixvoro.ownWallpapers.DownloadOwnWallpaperUseCase
import com.ixvoro.ownWallpapers.OwnWallpaperStatusesUseCase
import com.ixvoro.ownWallpapers.SendOwnWallpaperImageUseCase
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.easy_wallpapers.appcore.managers.StatisticsUseCase
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.core.ping.PingRepository
import com.cynelix.core.queries.appad.AppAdRepository
import com.cynelix.core.queries.appad.RestService
import com.cynelix.core.queries.appad.RestServiceImpl
import com.cynelix.core.queries.rx.JobExecutor
import com.cynelix.core.queries.search.SearchPropositionsUseCase
import com.cynelix.core.queries.search.SearchService
import com.cynelix.core.queries.search.SearchUseCase
import com.cynelix.core.queries.server.ServerConfigService
import com.cynelix.core.queries.statistics.StatisticsService
import com.cynelix.phone_wallpapers.AutoChangeWallpaperIdProviderImpl
import com.cynelix.phone_wallpapers.RewardAdsManager
import com.cynelix.phone_wallpapers.WallPaperPreviewActivityViewModel
import com.cynelix.phone_wallpapers.WallpaperPreviewActionsViewModel
import com.cynelix.phone_wallpapers.WallpapersLoaderViewModel
import com.cynelix.phone_wallpapers.ads.AdsProvider
import com.cynelix.phone_wallpapers.autochange.AutoChangeApi
import com.cynelix.phone_wallpapers.autochange.AutoChangeWallpaperSetUseCaseAppImpl
import com.cynelix.phone_wallpapers.autochange.RegisterAutoChangeUseCase
import com.cynelix.phone_wallpapers.autochange.SettingsContainer
import com.cynelix.phone_wallpapers.autochange.UnregisterAutoChangeUseCase
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.cynelix.phone_wallpapers.fragments.VideoPlayerManager
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewViewModel
import com.cynelix.phone_wallpapers.leftMenu.LeftMenuViewModel
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperCreatorViewModel
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperManager
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperViewModel
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpapersApi
import com.cynelix.phone_wallpapers.ownWallpapers.SaveFileToCacheUseCase
import com.cynelix.phone_wallpapers.servres.DefaultServerContainer
import com.cynelix.phone_wallpapers.single.GetEntranceImageUseCase
import com.cynelix.phone_wallpapers.single.SupportLiveWallpapersUseCase
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.obsavo.android.dagger.Store
import com.obsavo.viewmodel.DisposablesOwner
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import pl.obsavo.notifications.AutoChangeWallpaperIdProvider
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase
import retrofit2.CallAdapter

/**
 * The media3 cache classes used in the DataSource.Factory entry are marked unstable, and this
 * annotation opts the whole module into them.
 */
@UnstableApi
val baseModule = module {

    // One executor instance serves every consumer of ThreadExecutor, so all background work shares
    // its threads.
    single<ThreadExecutor> {
        JobExecutor()
    }

    // The logging interceptor is added as a network interceptor, so it logs the request as
    // actually sent, including redirects. BASIC logs only the request and response lines. Chucker
    // is an application interceptor, and its `get()` resolves a Context.
    single<OkHttpClient> {
        OkHttpClient.Builder().apply {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            addNetworkInterceptor(loggingInterceptor)
            addInterceptor(ChuckerInterceptor(get()))
        }.also {
            // `apply` and `also` configure the same builder before `build()`, so timeouts and
            // interceptors end up on one client; each of connect, write and read waits up to 120
            // seconds.
            it.connectTimeout(120, TimeUnit.SECONDS)
            it.writeTimeout(120, TimeUnit.SECONDS)
            it.readTimeout(120, TimeUnit.SECONDS)
        }.build()
    }

    // Plain Gson with no custom type adapters, so JSON fields map by name only.
    single<Gson> {
        GsonBuilder()
            .create()
    }

    // This is the only CallAdapter.Factory binding in this module, so anything requesting that
    // type receives the decorator.
    single<CallAdapter.Factory> {
        CallAdapterFactoryDecorator()
    }

    single<RestService> {
        // All three constructor arguments are resolved by type from this container.
        RestServiceImpl(get(), get(), get())
    }
    single<AdsProvider> {
        AdsProvider(get())
    }

    single<AppAdRepository> {
        // Each API interface below is created once from the same RestService instance, so they all
        // share its underlying setup.
        get<RestService>().service(AppAdRepository::class.java)
    }

    single<StatisticsService> {
        get<RestService>().service(StatisticsService::class.java)
    }

    single<SearchService> {
        get<RestService>().service(SearchService::class.java)
    }

    single<AutoChangeApi> {
        get<RestService>().service(AutoChangeApi::class.java)
    }

    single<OwnWallpapersApi> {
        get<RestService>().service(OwnWallpapersApi::class.java)
    }

    single<ServerConfigService> {
        get<RestService>().service(ServerConfigService::class.java)
    }

    single<DisposablesOwner> {
        // The cast runs when this is first resolved and throws ClassCastException if the
        // Application does not implement DisposablesOwner.
        androidApplication() as DisposablesOwner
    }

    single<SupportLiveWallpapersUseCase> {
        SupportLiveWallpapersUseCase(get())
    }

    single<FileManager> {
        FileManager(get(), exportDirName = "PhoneWallpapers")
    }


    // Each injection gets a new PingRepository, so no state carries over between callers.
    factory<PingRepository> {
        PingRepository(get())
    }

    single<VideoPlayerManager> {
        VideoPlayerManager(get(), get())
    }

    factory<ServerConfigProvider> {
        // As a factory, this reads `serverConfig` from the app component on every injection
        // instead of keeping the first value.
        getAppComponent().serverConfig
    }

    viewModel<WallpapersPreviewViewModel> {
        WallpapersPreviewViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel<WallPaperPreviewActivityViewModel> {
        WallPaperPreviewActivityViewModel(
            get(),
            get(),
            get(),
            get(),
            get<Context>().cacheDir,
            get(),
            get(),
            get()
        )
    }

    viewModel<WallpaperPreviewActionsViewModel> {
        WallpaperPreviewActionsViewModel()
    }

    viewModel<WallpapersLoaderViewModel> {
        WallpapersLoaderViewModel(
            get()
        )
    }

    viewModel<LeftMenuViewModel> {
        LeftMenuViewModel(
            get()
        )
    }

    viewModel<OwnWallpaperViewModel> {
        OwnWallpaperViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    viewModel<OwnWallpaperCreatorViewModel> {
        OwnWallpaperCreatorViewModel(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single<RewardAdsManager> {
        RewardAdsManager(get())
    }

    // As a single, one TokenHolder is shared by every class that injects it, so they all see the
    // same held state.
    single<TokenHolder> {
        TokenHolder()
    }


    factory<FavouriteManger> {
        FavouriteManger(get())
    }

    factory<SaveFileToCacheUseCase> {
        SaveFileToCacheUseCase(get(), get(), get())
    }

    factory<OwnWallpaperManager> {
        OwnWallpaperManager(get(), get())
    }

    factory<OwnWallpaperStatusesUseCase> {
        OwnWallpaperStatusesUseCase(get(), get(), get())
    }

    factory<DownloadOwnWallpaperUseCase> {
        DownloadOwnWallpaperUseCase(get(), get(), get(), get())
    }

    factory<SendOwnWallpaperImageUseCase> {
        // The screen size is passed as a lambda, so it is measured each time the use case invokes
        // it rather than once at injection.
        SendOwnWallpaperImageUseCase(get(), { get<Context>().getRealDeviceSizeInPixels() }, get(), get(), get(), get())
    }

    single<AutoChangeWallpaperIdProvider> {
        // The Store is built inside the single, so exactly one Store backs this provider.
        val store = Store(get<Context>())
        AutoChangeWallpaperIdProviderImpl(store, get())
    }

    single<AutoChangeWallpaperSetUseCase> {
        AutoChangeWallpaperSetUseCaseAppImpl(get(), get())
    }

    single<GetEntranceImageUseCase> {
        GetEntranceImageUseCase(get(), get())
    }


    factory<RegisterAutoChangeUseCase> {
        RegisterAutoChangeUseCase(get(), get(), get(), get())
    }

    factory<UnregisterAutoChangeUseCase> {
        UnregisterAutoChangeUseCase(get(), get(), get(), get())
    }


    factory<StatisticsUseCase> {
        StatisticsUseCase(get(), get(), get(), get())
    }

    factory<SearchUseCase> {
        SearchUseCase(get(), get(), get())
    }

    factory<SearchPropositionsUseCase> {
        SearchPropositionsUseCase(get(), get(), get())
    }

    factory<SettingsContainer> {
        // These containers receive the Application rather than an Activity, so they never hold a
        // screen's context.
        SettingsContainer(androidApplication())
    }

    factory<DefaultServerContainer> {
        DefaultServerContainer(androidApplication())
    }

    // A single is required here because SimpleCache locks its directory, and creating a second
    // instance on the same folder throws IllegalStateException.
    single<DataSource.Factory> {
        // A 50 MB cache with LRU eviction.
        val cacheSize = 50L * 1024L * 1024L
        // The cache lives under the app's cache directory, so the system may clear it when storage
        // runs low.
        val cachedVideosDir = File(get<Context>().cacheDir, "exo_cache2")
        // Once the stored spans exceed 52,428,800 bytes, the least recently used ones are evicted
        // first.
        val cacheEvictor = LeastRecentlyUsedCacheEvictor(cacheSize)
        // The cache index is kept in a SQLite database provided by this object.
        val databaseProvider = StandaloneDatabaseProvider(get())
        val cache: Cache = SimpleCache(cachedVideosDir, cacheEvictor, databaseProvider)
        val writeDataSink = CacheDataSink.Factory().setCache(cache)
        // DefaultDataSource serves local file, asset and content URIs itself and uses
        // DefaultHttpDataSource for network URIs. That HTTP source is separate from the
        // OkHttpClient above, so video traffic skips its logging and Chucker.
        val upstreamDataSourceFactory: DataSource.Factory =
            DefaultDataSource.Factory(get(), DefaultHttpDataSource.Factory())

        // Reads come from cache files through FileDataSource, and misses are fetched upstream
        // while CacheDataSink writes them to the cache. FLAG_IGNORE_CACHE_ON_ERROR makes a failed
        // cache read fall back to the network instead of failing playback.
        CacheDataSource.Factory()
            .setCache(cache)
            .setCacheWriteDataSinkFactory(writeDataSink)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }
}
