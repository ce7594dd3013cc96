package com.obsavo.wallpaper_support.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the place at the bottom of a screen that an ad banner would take; screens hide it when
 * the ad is off.
 */
class FakeBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
