package com.obsavo.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * A view model whose Rx subscriptions end when it is cleared.
 */
abstract class AbstractViewModel : ViewModel(), DisposablesOwner {
    override val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // Subscriptions started through launch end here, so none outlive the ViewModel.
        clearDisposables()
    }
}
