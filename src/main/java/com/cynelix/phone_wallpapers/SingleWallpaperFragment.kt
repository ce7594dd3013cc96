package com.cynelix.phone_wallpapers

/**
 * Argument keys are prefixed with the class name so they cannot clash with other bundle keys.
 */
private const val WALLPAPER = "SingleWallpaperFragment.WALLPAPER"
private const val WALLPAPER_INDEX = "SingleWallpaperFragment.WALLPAPER_INDEX"
