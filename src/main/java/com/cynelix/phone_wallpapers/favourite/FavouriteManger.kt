/*
 * Keeps favourite wallpapers as a string list under the ELEMENTS key in TinyDB, one entry per
 * wallpaper, where the text before the first '#' is its id. Add and remove both read the list,
 * drop any entry starting with the id plus '#', and write it back, so an id appears at most once.
 * tryMergeOldBaseToNewOne copies rows from the older ActiveAndroid table into this list and then
 * deletes them.
 */
package com.cynelix.phone_wallpapers.favourite

import android.content.Context
import com.activeandroid.query.Delete
import com.activeandroid.query.Select
import com.cynelix.core.db.TinyDB
import com.cynelix.core.models.FavouriteWallpaper

class FavouriteManger(private val context: Context) {

    companion object {
        const val ELEMENTS = "ELEMENTS"
    }

    private val tinyDB = TinyDB(context)

    fun getFavourites(): List<FavouriteWallpaper> {
        return tinyDB.getListString(ELEMENTS)
            .map {
                // Null or empty entries are dropped, and reversed puts the most recently appended
                // entry first.
                if (it.isNullOrEmpty()) {
                    null
                } else {
                    FavouriteWallpaper().apply {
                        this.wallpaperId = it.substringBefore("#")
                        this.info = it
                    }
                }
            }
            .filterNotNull()
            .reversed()
    }

    fun getImagesFavourites(): List<FavouriteWallpaper> {
        return getFavourites().filter { it.info?.contains("T") == true }
    }

    fun addFavourites(wallpaper: FavouriteWallpaper) {
        val favourites = tinyDB.getListString(ELEMENTS)
        // Removing before appending moves a re-added favourite to the end, which getFavourites
        // shows first.
        favourites.removeIf { it.startsWith("${wallpaper.wallpaperId}#") }

        favourites.add(wallpaper.toFav())
        tinyDB.putListString(ELEMENTS, favourites)
    }

    fun removeFavourites(wallpaperId: String) {
        val favourites = tinyDB.getListString(ELEMENTS)
        favourites.removeIf { it.startsWith("${wallpaperId}#") }
        tinyDB.putListString(ELEMENTS, favourites)
    }

    fun checkIsFavourite(wallpaperId: String): Boolean {
        return getFavourites().find { it.info?.startsWith("${wallpaperId}#") == true } != null
    }

    fun clearAll() {
        tinyDB.clear()
    }

    private fun FavouriteWallpaper.toFav(): String {
        return "$info"
    }

    fun tryMergeOldBaseToNewOne() {
        val oldItems: List<FavouriteWallpaper> = Select()
            .from(FavouriteWallpaper::class.java)
            .execute<FavouriteWallpaper>()
        // With no old rows, the delete is skipped.
        if (oldItems.isEmpty()) {
            return
        }
        oldItems.forEach {
            addFavourites(it)
        }
        Delete().from(FavouriteWallpaper::class.java).execute<FavouriteWallpaper>()
    }

}
