package com.cynelix.phone_wallpapers.ownWallpapers

import android.content.Context
import com.cynelix.core.FileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvoro.ownWallpapers.StatusResult

/**
 * The list of own wallpapers, oldest first, kept in the app's preferences.
 */
class OwnWallpaperManager(context: Context, private val fileManager: FileManager) {

    private val preferences = context.getSharedPreferences("own_wallpapers", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * No saved list reads as an empty one.
     */
    fun getOwnWallpapers(): List<OwnWallpaperSet> =
        gson.fromJson<List<OwnWallpaperSet>>(
            preferences.getString(OWN_WALLPAPERS, null) ?: "[]",
            object : TypeToken<List<OwnWallpaperSet>>() {}.type
        )

    /**
     * Newest first.
     */
    fun getReversedOwnWallpapers() = getOwnWallpapers().reversed()

    fun addOwnWallpapers(id: String) {
        // Adding an id that already exists moves it to the end as a new item, with both flags
        // false.
        save(getOwnWallpapers().filter { it.id != id } + OwnWallpaperSet(id))
    }

    fun removeOwnWallpaper(id: String) {
        save(getOwnWallpapers().filter { it.id != id })
    }

    /**
     * A wallpaper is generated once the server's status reads "gotowy", and downloaded once its
     * mp4 file exists; a generated or downloaded item stays so.
     */
    fun updateOwnWallpapersStatuses(statuses: List<StatusResult>) {
        // If an id appears more than once, its last status wins.
        val byId = statuses.associateBy { it.id }
        save(getOwnWallpapers().map { item ->
            val status = byId[item.id] ?: return@map item
            item.copy(
                wasGenerated = item.wasGenerated || status.response?.info.equals("gotowy", ignoreCase = true),
                wasDownloaded = item.wasDownloaded || fileManager.getOwnWallpaperMp4file(item.id).exists(),
            )
        })
    }

    private fun save(list: List<OwnWallpaperSet>) {
        preferences.edit().putString(OWN_WALLPAPERS, gson.toJson(list)).apply()
    }

    companion object {
        private const val OWN_WALLPAPERS = "OWN_WALLPAPERS"
    }
}
