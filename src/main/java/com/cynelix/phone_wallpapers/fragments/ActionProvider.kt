/*
 * Callbacks a wallpaper screen uses to reach its host: applying a wallpaper, toggling and querying
 * favourites, arrow visibility, and random and preview navigation; onIndexClick may be absent.
 */
package com.cynelix.phone_wallpapers.fragments

import com.cynelix.phone_wallpapers.WallpaperType
import com.obsavo.wallpaper_support.helpers.WallpaperOption

interface ActionProvider {
    val invokeAction: (wallpaperId: String?, wallpaperOption: WallpaperOption, wallpaperType: WallpaperType) -> Unit
    val onFavouriteClick: (wallpaperId: String, wallpaperInfo: String?, isMp4: Boolean) -> Boolean
    val isFavourite: (wallpaperId: String) -> Boolean
    val showOrHideArrows: (show: Boolean) -> Unit
    val showRandomWallpaper: () -> Unit
    val onIndexClick: (() -> Unit)?
    fun showPreviewList(index: Int)
}
