package com.obsavo.wallpaper_support.actions

import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File
import java.io.Serializable

/**
 * One request to act on a wallpaper: which one, what to do ([option]), the downloaded file once
 * there is one, and whether an ad goes before or after the action. Serializable so it can be
 * kept across recreation.
 */
data class ActionValues(
    val wallpaperId: Int,
    val option: WallpaperOption,
    val file: File? = null,
    val adState: AdAvailableOption,
    val isMp4: Boolean = false,
    val isOwnWallpaper: Boolean = false
) : Serializable
