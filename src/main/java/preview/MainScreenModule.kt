package preview

import ads.InterstitialManager
import config.AppConfig
import manager.WallpaperPreviewManager
import org.koin.dsl.module
import splash.SplashLoader

/**
 * What the splash and the main screen inject beside com.cynelix.core.baseModule.
 */
val mainScreenModule = module {
    // single entries are shared for the whole Koin app; each factory entry gives every injection a
    // new instance.
    single { AppConfig(get()) }
    single { SplashLoader(get(), get()) }
    single { InterstitialManager(get()) }
    single { WallpaperActionHandler(get()) }
    factory { OwnWallpaperFileLoader(get(), get()) }
    factory { WallpaperPreviewManager(get()) }
}
