package com.obsavo.android

import android.view.View

/**
 * Sets VISIBLE, undoing both hide() and INVISIBLE.
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Hides the view and frees its space (GONE).
 */
fun View.hide() {
    visibility = View.GONE
}
