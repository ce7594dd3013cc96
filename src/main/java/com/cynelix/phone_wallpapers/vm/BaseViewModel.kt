/*
 * Base ViewModel that owns a CompositeDisposable for Rx subscriptions and calls clearDisposables
 * when the ViewModel is cleared.
 */
package com.cynelix.phone_wallpapers.vm

import androidx.lifecycle.ViewModel
import com.obsavo.viewmodel.DisposablesOwner
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseViewModel: ViewModel(), DisposablesOwner {

    override val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }

}
