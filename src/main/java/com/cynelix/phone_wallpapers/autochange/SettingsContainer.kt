/*
 * Reads and writes the auto-change settings in shared preferences through Store.
 * saveAutoChangeSettings writes the enabled flag, the interval text and the screen size in one
 * update. getAutoChangeSettings rebuilds them and looks up the interval's position in the
 * interval_array resource. AutoChangeWallpaperSetUseCaseAppImpl reads the screen size from here
 * when it sets a wallpaper.
 */
package com.cynelix.phone_wallpapers.autochange

import android.content.Context
import android.graphics.Point
import com.cynelix.phone_wallpapers.R
import com.obsavo.android.dagger.Store

class SettingsContainer(private val context: Context) {

    private var store = Store(context)

    data class AutoChangeSettings(
        val isEnabled: Boolean,
        val interval: Interval?,
        val screenSize: Point
    ) {

        data class Interval(
            val value: String,
            val index: Int
        )
    }

    fun getAutoChangeSettings(): AutoChangeSettings {
        val intervalArray = context.resources.getStringArray(R.array.interval_array)

        val isEnabled = store.sharedPreferences.getBoolean("auto_change_enabled", false)
        return if (isEnabled) {
            val interval = store.sharedPreferences.getString("auto_change_interval", "15min") ?: "15min"
            // indexOf gives -1 when the stored text is not in interval_array, for example if the
            // resource does not contain "15min".
            val index = intervalArray.indexOf(interval)
            // A size that was never saved reads as 0 on each axis.
            val point = Point(store.sharedPreferences.getInt("auto_change_screen_x", 0), store.sharedPreferences.getInt("auto_change_screen_y", 0))

            AutoChangeSettings(
                true,
                AutoChangeSettings.Interval(interval, index),
                point
            )
        } else {
            // The interval is read the same way when disabled, but the screen size is always
            // Point(0,0), whatever is stored.
            val interval = store.sharedPreferences.getString("auto_change_interval", "15min") ?: "15min"
            val index = intervalArray.indexOf(interval)
            AutoChangeSettings(
                false, AutoChangeSettings.Interval(interval, index),
                Point(0,0)
            )
        }
    }

    fun saveAutoChangeSettings(
        autoChangeSettings: AutoChangeSettings
    ) {
        store.updateValue {
            putBoolean("auto_change_enabled", autoChangeSettings.isEnabled)
            // A null interval is passed here as null; the next read treats a missing or null value
            // as "15min".
            putString("auto_change_interval", autoChangeSettings.interval?.value)
            putInt("auto_change_screen_x", autoChangeSettings.screenSize.x)
            putInt("auto_change_screen_y", autoChangeSettings.screenSize.y)
        }
    }
}
