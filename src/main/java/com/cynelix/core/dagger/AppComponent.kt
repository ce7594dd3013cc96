/*
 * Declares the singleton Dagger graph that joins AppModule, FileManagerModule and NetworkModule,
 * exposes their objects as getters and inherits the members of four parent component interfaces;
 * the Application enters through the builder.
 */
package com.cynelix.core.dagger

import android.app.Application
import android.content.Context

import com.obsavo.android.dagger.BaseApplicationController
import com.obsavo.android.dagger.DeviceConfigComponent
import com.obsavo.android.helpers.actions.SharedPreferencesCounter
import com.obsavo.operators.modernEventBus.EventBus
import com.obsavo.wallpaper_support.dagger.AdsConfigComponent

import dagger.BindsInstance
import dagger.Component
import javax.inject.Named
import javax.inject.Singleton

import kotlin.Unit

import pl.obsavo.network.dagger.NetworkModule
import pl.obsavo.network.retrofit.RetrofitBuilder

@Component(modules = [AppModule::class, FileManagerModule::class, NetworkModule::class])
@Singleton
interface AppComponent : DeviceConfigComponent, BaseApplicationController,
    AdsConfigComponent, FileComponent {
    val language: String

    /**
     * Selects the counter provided under the "enter" name, so this is the "ENTER_COUNTER"
     * instance, not the "exit" one.
     */
    @get:Named("enter")
    val enterCounter: SharedPreferencesCounter

    val internetListener: EventBus<Unit>

    val categoriesProvider: CategoriesProvider

    val menuObserver: EventBus<Boolean>

    val retrofitBuilder: RetrofitBuilder

    val serverConfig: ServerConfigProvider

    val context: Context

    @Component.Builder
    interface Builder {
        fun build(): AppComponent

        fun netModule(networkModule: NetworkModule): Builder

        /**
         * FileManagerModule needs an app name, so Dagger cannot create it itself and build fails
         * unless it is passed here.
         */
        fun fileModule(fileManagerModule: FileManagerModule): Builder

        @BindsInstance
        fun application(application: Application): Builder

    }
}
