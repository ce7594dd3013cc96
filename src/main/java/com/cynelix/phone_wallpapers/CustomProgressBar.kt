/*
 * A Fresco progress bar drawable that passes level changes straight to ProgressBarDrawable.
 */
package com.cynelix.phone_wallpapers

import com.facebook.drawee.drawable.ProgressBarDrawable

class CustomProgressBar : ProgressBarDrawable() {
    override fun onLevelChange(level: Int): Boolean {
        return super.onLevelChange(level)
    }

}
