/*
 * Gives implementers LiveData extension helpers that all tie observation to the one lifecycleOwner
 * they supply, so callers never pass an owner at each call. The plain callbacks go through the
 * one-argument observe, some wrapped first by whenTrue, whenFalse or ifNotNull. The view-bound
 * ones go through fillView, which pairs the view with a ViewFiller inside a ViewObserver.
 */
package com.obsavo.viewmodel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.obsavo.statemachine.base.ViewFiller
import com.obsavo.statemachine.base.ViewObserver
import com.obsavo.statemachine.base.map
import com.obsavo.statemachine.base.visibilityFiller

interface LifecycleOwnerProvider {

    val lifecycleOwner: LifecycleOwner

    fun <T, V : View> LiveData<T>.fillView(view: V, action: ViewFiller<V, T?>) {
        observe(lifecycleOwner, ViewObserver(view, action))
    }
    fun <T> LiveData<T>.observe(observer: (T?) -> Unit) = observe(lifecycleOwner, observer)
    fun LiveData<Boolean>.observeIfTrue(observer: (Boolean) -> Unit) = observe(whenTrue(observer))
    fun LiveData<Boolean>.observeIfFalse(observer: (Boolean) -> Unit) = observe(whenFalse(observer))
    fun <T> LiveData<T>.observeNotNull(observer: (T?) -> Unit) = observe(
        ifNotNull(
            observer
        )
    )
    /**
     * The extractor's Boolean for each value is fed to visibilityFiller by way of map.
     */
    fun <T, V : View> LiveData<T>.observeVisibility(view: V, extractor: (T?) -> Boolean) =
        fillView(view, map(visibilityFiller) { extractor(it) })
    fun <V : View> LiveData<Boolean>.observeVisibility(view: V) = fillView(view, visibilityFiller)
}
