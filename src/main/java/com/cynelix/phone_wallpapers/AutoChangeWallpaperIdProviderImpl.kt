/*
 * Picks a random favourite wallpaper for automatic wallpaper changes and returns its image URL.
 * Calls are limited to one every 30 seconds unless the caller skips the interval. The id chosen
 * last time is stored in shared preferences and left out of the next draw, so the same id is never
 * returned twice in a row. If the previous wallpaper is the only favourite, the call returns null.
 */
package com.cynelix.phone_wallpapers

import android.util.Log
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.obsavo.android.dagger.Store
import pl.obsavo.notifications.AutoChangeWallpaperIdProvider
import kotlin.random.Random

class AutoChangeWallpaperIdProviderImpl(
        private val store: Store,
        private val favouriteManger: FavouriteManger
) : AutoChangeWallpaperIdProvider {
    /**
     * Kept in memory only and starting at 0, so the first call after construction always passes
     * the interval check.
     */
    private var lastChangeTime: Long = 0;


    override fun getWallpaperUrlToAutochange(skipInterval: Boolean): String? {

        if (skipInterval || checkLeftAtLeast30Seconds()) {
            lastChangeTime = System.currentTimeMillis()

        } else {
            return null
        }

        val previousValue = store.sharedPreferences.getString("PREVIOUS_WALLPAPER_ID_SET_BY_AUTOCHANGE", null)
        val imagesFavourites = favouriteManger.getImagesFavourites()
                .filterNot { favouriteWallpaper -> favouriteWallpaper.wallpaperId == previousValue  }

        if (imagesFavourites.isEmpty()) {
            return null
        }

        val newValue = imagesFavourites[Random.Default.nextInt(0, imagesFavourites.size)].wallpaperId

        store.updateValue {
            putString("PREVIOUS_WALLPAPER_ID_SET_BY_AUTOCHANGE", newValue)
        }
        val url = "https://images.example/jpeg/1080/$newValue.jpg"
        Log.d("AutoChangeWallpaperIdProviderImpl", "Url TO DOWNLOAD $url")
        return url
    }

    private fun checkLeftAtLeast30Seconds(): Boolean = System.currentTimeMillis() - lastChangeTime > 30000

}
