package com.obsavo.wallpaper_support.actions

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Cuts the image off the main thread and sets it through the WallpaperManager, on the lock screen
 * for SET_ON_LOCKSCREEN and on the home screen otherwise; [onFinished] then runs on the main
 * thread, whether setting worked or not (a failure is logged).
 */
class SetWallpaperTask(
    private val screenSize: Point,
    private val wallpaperManager: WallpaperManager,
    private val onFinished: () -> Unit
) {
    fun execute(action: CutWallpaperAction) {
        executor.execute {
            try {
                setWallpaper(action)
            } catch (e: Exception) {
                Log.e("SetWallpaperTask", "Setting ${action.file} failed", e)
            }
            // Runs after the catch, so it is reached on any Exception; an Error skips it.
            Handler(Looper.getMainLooper()).post { onFinished() }
        }
    }

    fun setWallpaper(action: CutWallpaperAction) {
        val bitmap = cut(action) ?: throw IllegalArgumentException("Not an image: ${action.file}")
        val which = if (action.option == WallpaperOption.SET_ON_LOCKSCREEN) {
            WallpaperManager.FLAG_LOCK
        } else {
            WallpaperManager.FLAG_SYSTEM
        }
        // A null crop hint uses the whole bitmap; true allows backup.
        wallpaperManager.setBitmap(bitmap, null, true, which)
    }

    /**
     * Scales the image to cover the target size and cuts the middle of it (moved by shift,
     * kept inside the image); a target of 0 by 0 or cutToScreen false keeps the whole image.
     */
    fun cut(action: CutWallpaperAction): Bitmap? {
        // A zero or negative size falls back to the screen size.
        val target = if (action.size.x > 0 && action.size.y > 0) action.size else screenSize
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(action.file.path, bounds)
        // Decoding bounds only: unreadable or non-image files give no size, so null, which
        // setWallpaper turns into an error.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
        // Largest power of two that keeps both sides at least the target; e.g. 4320x7680 to
        // 1080x1920 gives sample 4 (1080x1920).
        var sample = 1
        while (target.x > 0 && target.y > 0 &&
            bounds.outWidth / (sample * 2) >= target.x && bounds.outHeight / (sample * 2) >= target.y
        ) sample *= 2
        val source = BitmapFactory.decodeFile(action.file.path, BitmapFactory.Options().apply {
            inSampleSize = sample
        }) ?: return null
        // Without cutting, the sampled image is returned uncropped.
        if (!action.cutToScreen || target.x <= 0 || target.y <= 0) return source

        // The larger ratio makes the image cover the target; e.g. 2000x1000 to 1080x1920 gives
        // scale 1.92 and 3840x1920.
        val scale = max(target.x.toFloat() / source.width, target.y.toFloat() / source.height)
        val scaledWidth = (source.width * scale).roundToInt()
        val scaledHeight = (source.height * scale).roundToInt()
        // Clamped so the window stays inside; e.g. width 3840 to 1080: centre 1380, range 0 to
        // 2760.
        val left = ((scaledWidth - target.x) / 2 + action.shift).coerceIn(0, max(0, scaledWidth - target.x))
        // No vertical shift; the cut is always centred vertically.
        val top = (scaledHeight - target.y) / 2
        val result = Bitmap.createBitmap(target.x, target.y, Bitmap.Config.ARGB_8888)
        val matrix = Matrix().apply {
            setScale(scale, scale)
            // Scale first, then move the window's top-left corner to the origin.
            postTranslate(-left.toFloat(), -top.toFloat())
        }
        Canvas(result).drawBitmap(source, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        // The source is no longer needed; recycling frees its pixels at once.
        source.recycle()
        return result
    }

    companion object {
        /**
         * One thread shared by all instances, so wallpapers are set one at a time in call order.
         */
        private val executor: Executor = Executors.newSingleThreadExecutor()
    }
}
