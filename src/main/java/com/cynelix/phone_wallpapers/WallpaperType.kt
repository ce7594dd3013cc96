/*
 * Lists the two kinds of wallpaper content: still images and videos.
 */
package com.cynelix.phone_wallpapers

enum class WallpaperType { IMAGE, VIDEO }
