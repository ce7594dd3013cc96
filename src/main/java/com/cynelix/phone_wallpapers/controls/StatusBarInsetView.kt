/*
 * Acts as an empty spacer as tall as the status bar or the top display cutout, whichever is
 * taller. The init block installs an insets listener and requests insets once the view is
 * attached. The listener stores the computed height in minimumHeight and asks for layout.
 * onMeasure returns that height unless the parent's spec fixes or caps it, and insets pass through
 * unconsumed.
 */
package com.cynelix.phone_wallpapers.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max
import kotlin.math.min

class StatusBarInsetView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, inset ->
            applyStatusBarInset(this@StatusBarInsetView, v, inset)
        }

        // Insets are only dispatched to attached views, so request them once attached
        if (isAttachedToWindow) {
            ViewCompat.requestApplyInsets(this)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Detaches itself so later attaches do not request insets again.
                    removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }


                override fun onViewDetachedFromWindow(v: View) {

                }
            })
        }
    }

    private fun applyStatusBarInset(
        view: StatusBarInsetView,
        view1: View,
        inset: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Ignoring visibility keeps the full height even while the status bar is hidden.
        val statusBarsInsets = inset.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
        val statusBarsHeight = statusBarsInsets.top
        val statusBarCutout = inset.displayCutout?.safeInsetTop ?: 0

        // Example: a status bar of 24 and a cutout of 32 give 32; with no cutout the result is 24.
        val minHeight = max(statusBarsHeight, statusBarCutout)

        if (view.minimumHeight != minHeight) {
            view.minimumHeight = minHeight
            view.requestLayout()
        }
        return inset
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Under AT_MOST the parent's size caps this height, under EXACTLY it replaces it, and
        // UNSPECIFIED keeps it.
        var h = max(suggestedMinimumHeight, minimumHeight)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.AT_MOST -> h = min(h, MeasureSpec.getSize(heightMeasureSpec))
            MeasureSpec.EXACTLY -> h = MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(w, h)
    }
}
