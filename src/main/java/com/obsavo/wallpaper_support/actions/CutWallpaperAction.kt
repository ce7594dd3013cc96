package com.obsavo.wallpaper_support.actions

import android.graphics.Point
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.io.File

/**
 * How to make a wallpaper of [file]: cut to [size] (the screen) when [cutToScreen], the cut
 * window moved [shift] pixels right of centre; [option] says which screen gets it.
 */
data class CutWallpaperAction(
    val file: File,
    val shift: Int,
    val size: Point,
    val option: WallpaperOption,
    val cutToScreen: Boolean
)
