/*
 * Supplies the app-wide objects of the Dagger graph: the Application as Context, the locale
 * language, a CategoriesProvider built from three wallpaper helpers, two preference counters and
 * two event buses. Most are singletons, so each read from the component returns the same instance.
 */
package com.cynelix.core.dagger

import android.app.Application
import android.content.Context

import com.cynelix.core.FileManager
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperManager
import com.cynelix.phone_wallpapers.single.SupportLiveWallpapersUseCase
import com.obsavo.android.dagger.DefaultActionProvider
import com.obsavo.android.dagger.Store
import com.obsavo.android.helpers.actions.SharedPreferencesCounter
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.modernEventBus.EventBus
import com.obsavo.operators.modernEventBus.SimpleEventBus

import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

import java.util.Locale

import kotlin.Unit

@Module
class AppModule {

    @Provides
    @Singleton
    fun provideContext(application: Application): Context = application

    /**
     * Not scoped, so every injection or read of the component's serverConfig creates a new
     * provider.
     */
    @Provides
    fun serverConfig() = ServerConfigProvider()

    /**
     * Read once on first request and then cached for the graph, so later locale changes are not
     * seen.
     */
    @Provides
    @Singleton
    fun getLanguage() = Locale.getDefault().language

    /**
     * Builds the three helpers directly from the Context and FileManager rather than injecting
     * them.
     */
    @Provides
    @Singleton
    fun getCategoriesProvider(context: Context, fileManager: FileManager): CategoriesProvider =
        CategoriesProvider(
            SupportLiveWallpapersUseCase(context),
            OwnWallpaperManager(
                context = context, fileManager = fileManager,
            ),
            FavouriteManger(
                context,
            )
        )

    @Provides
    @Singleton
    @Named("exit")
    fun getExitCounter(context: Context) = SharedPreferencesCounter("EXIT_COUNTERR", Store(context))

    @Provides
    @Singleton
    @Named("enter")
    fun getEnterCounter(context: Context) =
        SharedPreferencesCounter("ENTER_COUNTER", Store(context))

    @Provides
    @Singleton
    fun getMenuObserver(): EventBus<Boolean> = SimpleEventBus()

    @Provides
    @Singleton
    fun getInternetListener(): EventBus<Unit> = SimpleEventBus()

    @Provides
    fun getDefaultActions() = object : DefaultActionProvider {
        override fun getDafaultRegistredActions(logicHelper: LogicHelper) = Unit
    }
}
