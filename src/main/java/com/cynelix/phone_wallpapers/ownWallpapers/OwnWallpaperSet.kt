package com.cynelix.phone_wallpapers.ownWallpapers

/**
 * One own wallpaper sent to the server: generated once its status reads ready, downloaded once
 * its mp4 is on the device.
 */
data class OwnWallpaperSet(
    val id: String,
    val wasGenerated: Boolean = false,
    val wasDownloaded: Boolean = false,
)
