/*
 * Lets implementers observe LiveData with a plain lambda, always bound to the provided
 * lifecycleOwner.
 */
package com.cynelix.phone_wallpapers.fragments

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

interface LifecycleOwnerProvider {

    val lifecycleOwner: LifecycleOwner

    fun <T : Any> LiveData<T>.observe(
        observer:
            (value: T) -> Unit
    ) {
        observe(lifecycleOwner, observer)
    }

}
