package com.obsavo.statemachine.base

import android.view.View
import androidx.lifecycle.Observer

/**
 * Shows a value on a view.
 */
fun interface ViewFiller<in V, in T> {
    /**
     * V and T are contravariant, so a filler for View serves any subclass.
     */
    fun fill(view: V, value: T)
}

/**
 * Fills [view] with every value the observed data delivers.
 */
class ViewObserver<V, T>(private val view: V, private val filler: ViewFiller<V, T>) : Observer<T> {
    /**
     * Every delivered value fills the view, repeats included, and null when T allows it.
     */
    override fun onChanged(value: T) {
        filler.fill(view, value)
    }
}

/**
 * Converts each value before [filler] shows it.
 */
fun <V, T, R> map(filler: ViewFiller<V, R>, transform: (T) -> R): ViewFiller<V, T> =
    ViewFiller { view, value -> filler.fill(view, transform(value)) }

/**
 * True shows the view; false or null hides it (GONE).
 */
val visibilityFiller: ViewFiller<View, Boolean?> = ViewFiller { view, visible ->
    view.visibility = if (visible == true) View.VISIBLE else View.GONE
}
