/*
 * Lets the user pick the part of a picture that becomes a wallpaper. A frame with the screen's
 * aspect ratio is centred in the view with a margin. The image is scaled to cover it, and after
 * each drag or pinch the image is pushed back so it still covers the frame. All changes go to one
 * working matrix, which is copied to the view's image matrix. croppedBitmap maps the frame back
 * through the inverse of that matrix.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import kotlin.math.max
import kotlin.math.min

/**
 * Shows an image under a frame shaped like the device's screen; the user drags and pinches the
 * image under the frame, and [croppedBitmap] is the part of the image inside it.
 */
class CroppableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    private val frame = RectF()
    /**
     * The working transform from bitmap pixels to view coordinates. It is assigned to imageMatrix
     * after each change so the view redraws with it.
     */
    private val imageMatrixValues = Matrix()
    private val shade = Paint().apply { color = Color.argb(150, 0, 0, 0) }
    private val border = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private var onTouch: (() -> Unit)? = null
    /**
     * Position of the finger driving the drag, kept so each move shifts the image by the
     * difference.
     */
    private var lastX = 0f
    private var lastY = 0f

    /**
     * A pinch scales about the fingers' focus point; keepFrameCovered then undoes any zoom below
     * the frame.
     */
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            imageMatrixValues.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            keepFrameCovered()
            return true
        }
    })

    init {
        // MATRIX makes the view draw the drawable through imageMatrix instead of its own fitting.
        scaleType = ScaleType.MATRIX
    }

    /** Runs on every touch of the view, before the image is moved. */
    fun setOnTouchListener(onTouch: () -> Unit) {
        this.onTouch = onTouch
    }

    /**
     * Decoded at most twice the screen's longer side, so a camera photo does not take the memory
     * of its full size.
     */
    override fun setImageURI(uri: Uri?) {
        if (uri == null) return setImageDrawable(null)
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This first pass reads only the image size; the stream is consumed, so the bitmap is
        // decoded from a second stream.
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        val screen = context.getRealDeviceSizeInPixels()
        val limit = 2 * max(screen.x, screen.y)
        var sample = 1
        // Doubles the sample while halving still stays at or above the limit. For a 1080×2400
        // screen the limit is 4800; a 12000×9000 photo gives 12000/2 = 6000 ≥ 4800, so the sample
        // becomes 2, then 12000/4 = 3000 stops it, and the image decodes at 6000×4500. If the size
        // could not be read, outWidth is -1 and the sample stays 1.
        while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= limit) sample *= 2
        val bitmap = resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
        setImageBitmap(bitmap)
    }

    /** The part of the image inside the frame, at the image's own resolution; null with no image. */
    val croppedBitmap: Bitmap?
        get() {
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return null
            if (frame.isEmpty) return null
            val inverse = Matrix()
            if (!imageMatrixValues.invert(inverse)) return null
            // Maps the frame from view coordinates back into bitmap pixels.
            val area = RectF(frame).also { inverse.mapRect(it) }
            val left = area.left.toInt().coerceIn(0, bitmap.width - 1)
            val top = area.top.toInt().coerceIn(0, bitmap.height - 1)
            // The clamps keep the area inside the bitmap and at least one pixel wide and high. For
            // example, a mapped left of -3.2 becomes 0.
            val right = area.right.toInt().coerceIn(left + 1, bitmap.width)
            val bottom = area.bottom.toInt().coerceIn(top + 1, bitmap.height)
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top)
        }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        // The super constructor sets a drawable given in XML before this class's fields exist.
        @Suppress("SENSELESS_COMPARISON")
        if (frame != null) fitImageToFrame()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val screen = context.getRealDeviceSizeInPixels()
        // For a 1080×2400 screen the ratio is 0.45. In a 1000×1500 view at density 2, the margin
        // is 32, so the limits are 936 and 1436. The frame becomes 646.2×1436, because 1436×0.45
        // is below 936, and its left edge is at 176.9.
        val ratio = screen.x.toFloat() / screen.y
        val margin = 16 * resources.displayMetrics.density
        val maxWidth = w - 2 * margin
        val maxHeight = h - 2 * margin
        val frameWidth = min(maxWidth, maxHeight * ratio)
        val frameHeight = frameWidth / ratio
        frame.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2)
        fitImageToFrame()
    }

    /** The image is scaled to cover the frame and centred on it. */
    private fun fitImageToFrame() {
        val d = drawable ?: return
        if (frame.isEmpty || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // The larger factor makes both sides cover the frame. A 2000×1000 image in that frame
        // gives max(0.323, 1.436) = 1.436, so the image is shown at 2872×1436 and centred.
        val scale = max(frame.width() / d.intrinsicWidth, frame.height() / d.intrinsicHeight)
        imageMatrixValues.setScale(scale, scale)
        imageMatrixValues.postTranslate(
            frame.centerX() - d.intrinsicWidth * scale / 2,
            frame.centerY() - d.intrinsicHeight * scale / 2
        )
        imageMatrix = imageMatrixValues
    }

    /** Undoes zooming out below the frame and moving the image's edge inside it. */
    private fun keepFrameCovered() {
        val d = drawable ?: return
        val image = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageMatrixValues.mapRect(image)
        // A factor above 1 means one side of the image is smaller than the frame. It is scaled
        // about the frame's centre and mapped again.
        val grow = max(frame.width() / image.width(), frame.height() / image.height())
        if (grow > 1f) {
            imageMatrixValues.postScale(grow, grow, frame.centerX(), frame.centerY())
            image.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            imageMatrixValues.mapRect(image)
        }
        // Once the image is at least as large as the frame, only one edge per axis can be inside
        // it, and it is moved back onto the frame's edge. For example, image.left 10 against
        // frame.left 0 gives dx = -10.
        val dx = when {
            image.left > frame.left -> frame.left - image.left
            image.right < frame.right -> frame.right - image.right
            else -> 0f
        }
        val dy = when {
            image.top > frame.top -> frame.top - image.top
            image.bottom < frame.bottom -> frame.bottom - image.bottom
            else -> 0f
        }
        imageMatrixValues.postTranslate(dx, dy)
        imageMatrix = imageMatrixValues
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) onTouch?.invoke()
        // The detector sees every event, so a pinch is tracked even when the drag below ignores
        // it.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                // After a finger lifts, the move goes on from a finger still down.
                val index = if (event.actionMasked == MotionEvent.ACTION_POINTER_UP && event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
            // Drags only with one finger and no pinch running; a drag with more than one finger
            // does not move the image.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                imageMatrixValues.postTranslate(event.x - lastX, event.y - lastY)
                keepFrameCovered()
                lastX = event.x
                lastY = event.y
            }
        }
        // Returning true keeps the view receiving the rest of the gesture.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (frame.isEmpty) return
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            // The frame is added in the opposite direction to the outer rectangle, so under the
            // default winding fill it is left as a hole and only the outside is shaded.
            addRect(frame, Path.Direction.CCW)
        }
        canvas.drawPath(outside, shade)
        canvas.drawRect(frame, border)
    }
}
