/*
 * Converts bitmaps in three independent ways: compressing to an in-memory byte array (JPEG by
 * default), scaling to fit a bounding box while keeping proportions, or writing a JPEG into the
 * cache directory. None of the methods reads the fileManager.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.scale
import com.cynelix.core.FileManager
import java.io.ByteArrayOutputStream
import java.io.File

class ImageCropHelper(private val fileManager: FileManager) {
    fun bitmapToByteArray(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG, quality: Int = 90): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(format, quality, byteArrayOutputStream)

        return byteArrayOutputStream.toByteArray()
    }

    fun resizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val originalWidth = bitmap.width
        val originalHeight = bitmap.height

        val aspectRatio = originalWidth.toFloat() / originalHeight.toFloat()

        val targetWidth: Int
        val targetHeight: Int

        // A box wider than the image fixes the height, so 1000x2000 into 1080x1920 gives 960x1920.
        // Otherwise the width is fixed, so 4000x3000 gives 1080x810. Smaller images are enlarged
        // to fill the box.
        if (maxWidth.toFloat() / maxHeight.toFloat() > aspectRatio) {
            targetHeight = maxHeight
            targetWidth = (targetHeight * aspectRatio).toInt()
        } else {
            targetWidth = maxWidth
            targetHeight = (targetWidth / aspectRatio).toInt()
        }

        return bitmap.scale(targetWidth, targetHeight)
    }

    /**
     * The result is written under fileName in the app's cache; the fileManager is not used.
     */
    fun saveCroppedImageToFile(context: Context, bitmap: Bitmap, fileName: String = "cropped_image_${System.currentTimeMillis()}.jpg", quality: Int = 90): File {
        // An existing file with the same name is overwritten.
        val file = File(context.cacheDir, fileName)

        file.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
        }

        return file
    }
}
