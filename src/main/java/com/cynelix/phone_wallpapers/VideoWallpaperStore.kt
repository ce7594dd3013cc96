/*
 * Persists the current video wallpaper file path in a Store's shared preferences; saving null
 * removes the entry, so the getter then returns null.
 */
package com.cynelix.phone_wallpapers

import com.obsavo.android.dagger.Store
import java.io.File

class VideoWallpaperStore(private val store: Store) {

	fun getCurrentVideoWallpaperPath() : String? = store.sharedPreferences.getString(CURRENT_VIDEO_WALLPAPER_FILE, null)

	fun saveCurrentVideoWallpaperPath(file: File?) {
		if (file == null) {
			store.updateValue {
				remove(CURRENT_VIDEO_WALLPAPER_FILE)
			}
		} else {
			store.updateValue {
				putString(CURRENT_VIDEO_WALLPAPER_FILE, file.absolutePath)
			}
		}
	}

	companion object {
		private const val CURRENT_VIDEO_WALLPAPER_FILE = "ANIMATED_WALLPAPER_FILE_PATH"
	}
}
