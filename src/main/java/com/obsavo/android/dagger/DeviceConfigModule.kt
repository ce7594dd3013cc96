/*
 * Provides device facts to the dependency graph: a config built from the real screen size and the
 * locale language, a per-installation id kept in Store, and a call that removes that id. Singleton
 * results are made once per component, so a later clear leaves an id already handed out unchanged.
 */
package com.obsavo.android.dagger

import android.content.Context
import com.obsavo.android.DeviceConfig
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import dagger.Module
import dagger.Provides
import java.util.Locale
import java.util.UUID
import javax.inject.Singleton

@Module
class DeviceConfigModule {

    @Provides
    @Singleton
    fun getDeviceConfigProvider(context: Context): DeviceConfig {
        val size = context.getRealDeviceSizeInPixels()
        return DeviceConfig(size.x, size.y, getDeviceLanguage())
    }

    /**
     * Made once and kept in the Store, so it names this installation until cleared.
     */
    @Provides
    @Singleton
    fun getUniqueAppId(context: Context): String {
        val store = Store(context)
        // When the key is missing, a random UUID is made, written with apply and returned at once,
        // and later lookups read it back.
        return store.sharedPreferences.getString(UNIQUE_APP_ID, null)
            ?: UUID.randomUUID().toString().also { id -> store.updateValue { putString(UNIQUE_APP_ID, id) } }
    }

    @Provides
    @Singleton
    fun clearUniqueAppId(context: Context): Boolean =
        Store(context).sharedPreferences.edit().remove(UNIQUE_APP_ID).commit()

    @Provides
    fun getDeviceLanguage(): String = Locale.getDefault().language

    companion object {
        private const val UNIQUE_APP_ID = "UNIQUE_APP_ID"
    }
}
