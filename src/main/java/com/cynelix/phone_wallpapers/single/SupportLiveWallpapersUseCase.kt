/*
 * Reports whether the device declares the live wallpaper system feature, by asking the package
 * manager of the given context.
 */
package com.cynelix.phone_wallpapers.single

import android.content.Context
import android.content.pm.PackageManager

class SupportLiveWallpapersUseCase(private val context: Context) {

    fun isLiveWallpaperSupported(): Boolean {
        val packageManager = context.packageManager
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER)
    }
}
