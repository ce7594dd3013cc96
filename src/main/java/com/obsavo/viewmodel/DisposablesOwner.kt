package com.obsavo.viewmodel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Owns the Rx subscriptions started on its behalf; they end together when it clears them.
 */
interface DisposablesOwner {
    val disposables: CompositeDisposable

    fun launch(block: () -> Disposable) {
        disposables.add(block())
    }

    fun clearDisposables() {
        // clear disposes all but keeps the container usable; later launch calls are still tracked.
        disposables.clear()
    }
}
