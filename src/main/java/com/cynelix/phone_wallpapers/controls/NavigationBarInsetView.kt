/*
 * Reserves vertical space equal to the visible navigation bar's bottom inset, acting as an empty
 * spacer view. A listener set in init copies that inset into minimumHeight. onMeasure then uses
 * that minimum as the measured height unless the parent's spec fixes or caps it. Insets are
 * requested once: right away if the view is already attached, otherwise on its first attach.
 */
package com.cynelix.phone_wallpapers.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import kotlin.math.max
import kotlin.math.min

class NavigationBarInsetView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, inset ->
            applyNavigationBarInset(this@NavigationBarInsetView, v, inset)
        }

        // Insets are only dispatched to attached views, so request them once attached
        if (isAttachedToWindow) {
            ViewCompat.requestApplyInsets(this)
        } else {
            addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removing itself first means insets are requested on the first attach only.
                    removeOnAttachStateChangeListener(this)
                    ViewCompat.requestApplyInsets(v)
                }


                override fun onViewDetachedFromWindow(v: View) {

                }
            })
        }
    }

    private fun applyNavigationBarInset(
        view: NavigationBarInsetView,
        view1: View,
        inset: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Only the visible navigation bar counts, so a hidden bar gives 0 and collapses the view.
        val bottom = inset.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        if (view.minimumHeight != bottom) {
            view.minimumHeight = bottom
        }
        // Returned unchanged, so this listener consumes nothing.
        return inset
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Example: a minimumHeight of 48 gives 30 under AT_MOST 30, 100 under EXACTLY 100, and 48
        // when UNSPECIFIED.
        var h = max(suggestedMinimumHeight, minimumHeight)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        when (heightMode) {
            MeasureSpec.AT_MOST -> h = min(h, MeasureSpec.getSize(heightMeasureSpec))
            MeasureSpec.EXACTLY -> h = MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(w, h)
    }
}
