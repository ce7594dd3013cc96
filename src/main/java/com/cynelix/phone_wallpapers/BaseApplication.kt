package com.cynelix.phone_wallpapers

import android.app.Application
import ads.InterstitialManager
import com.activeandroid.ActiveAndroid
import com.cynelix.core.baseModule
import com.cynelix.core.dagger.DaggerAppComponent
import com.cynelix.core.dagger.FileManagerModule
import com.cynelix.core.dagger.ServerConfigProvider
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.obsavo.viewmodel.DisposablesOwner
import com.obsavo.viewmodel.executor.PostExecutionThread
import entrance.PurchaseState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import pl.obsavo.network.dagger.NetworkModule
import preview.mainScreenModule
import purchases.PurchaseRepository

/**
 * Process-wide setup: the Dagger graph, ActiveAndroid, the favourites merge, Fresco and then Koin,
 * in that order. It also owns the app-wide disposables.
 */
class BaseApplication : Application(), DisposablesOwner {

    override val disposables = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        // Must come first, because the favourites merge and everything that reads appComponent
        // need the graph. The network base address is read once, here, from the current server.
        appComponent = DaggerAppComponent.builder()
            .application(this)
            .netModule(NetworkModule("https://${ServerConfigProvider().currentServer.adres}/"))
            .fileModule(FileManagerModule(getString(R.string.app_name)))
            .build()
        // Must run before the merge, which reads the old ActiveAndroid table.
        ActiveAndroid.initialize(this)
        // Favourites of older versions move once from the ActiveAndroid table to the list.
        FavouriteManger(this).tryMergeOldBaseToNewOne()
        // Encoded images in Java buffers and a Java transcoder: no native memory chunks to load.
        Fresco.initialize(
            this,
            ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build()
        )
        // One Koin per process: an application made again in the same process (as Robolectric
        // does for each test) replaces the one before, whose context is gone.
        stopKoin()
        // loadAdInventory resolves InterstitialManager from this Koin, so it works only after
        // onCreate has run.
        startKoin {
            androidContext(this@BaseApplication)
            modules(baseModule, appModule, mainScreenModule)
        }
    }

    /**
     * Loads the first full-screen ad ahead, when the user's earlier consent already allows ads;
     * otherwise ads start once consent is given on the main screen.
     */
    fun loadAdInventory() {
        // Uses the consent status kept from an earlier run; this shows no form and sends no
        // request.
        if (ConsentManager.getInstance(this).canShowAds()) {
            // preload returns at once when an ad is already loaded or loading, so calling this
            // again starts no second load.
            get<InterstitialManager>().preload()
        }
    }

    companion object {
        /** What the built code injects that com.cynelix.core.baseModule doesn't define. */
        private val appModule = module {
            // Whatever runs on this thread is delivered on the Android main thread.
            single<PostExecutionThread> {
                object : PostExecutionThread {
                    override val scheduler = AndroidSchedulers.mainThread()
                }
            }
            single { PurchaseRepository() }
            // PurchaseState gets the PurchaseRepository single above; both last for the whole
            // process.
            single { PurchaseState(get()) }
        }
    }
}
