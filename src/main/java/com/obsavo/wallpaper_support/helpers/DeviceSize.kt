/*
 * Takes the largest window bounds the system allows as the screen size.
 */
package com.obsavo.wallpaper_support.helpers

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

/**
 * The whole screen in pixels, system bars included.
 */
fun getRealDeviceSizeInPixels(context: Context): Point {
    // The !! throws if the context yields no WindowManager.
    val bounds = context.getSystemService(WindowManager::class.java)!!.maximumWindowMetrics.bounds
    return Point(bounds.width(), bounds.height())
}

/**
 * The JVM name avoids a clash: without it, Java would see both functions as
 * getRealDeviceSizeInPixels(Context).
 */
@JvmName("realDeviceSizeInPixels")
fun Context.getRealDeviceSizeInPixels(): Point = getRealDeviceSizeInPixels(this)
