/*
 * An ActiveAndroid row of the Favourites table with two nullable string columns.
 */
package com.cynelix.core.models

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

/**
 * A favourite of the old database; info is "<wallpaperId>#<categoryIds>".
 */
@Table(name = "Favourites")
class FavouriteWallpaper : Model() {
    /**
     * As plain fields these have no property setters, so the explicit setters below keep their JVM
     * names without a clash.
     */
    @JvmField
    @Column(name = "Wallpaper")
    var wallpaperId: String? = null

    @JvmField
    @Column(name = "Info")
    var info: String? = null

    fun setWallpaperId(wallpaperId: String?) {
        this.wallpaperId = wallpaperId
    }

    fun setInfo(info: String?) {
        this.info = info
    }
}
