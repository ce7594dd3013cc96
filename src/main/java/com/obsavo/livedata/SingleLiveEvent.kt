package com.obsavo.livedata

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delivers each value once: an observer that comes back (e.g. after recreation) does not get the
 * old event again.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Set by every setValue and cleared by the first observer that receives the value, so with
     * several observers only one gets each value.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    override fun setValue(value: T?) {
        // Must be set before super.setValue, which dispatches at once.
        pending.set(true)
        super.setValue(value)
    }
}

/**
 * Fires an event that carries nothing, from any thread.
 */
fun SingleLiveEvent<Unit>.call() {
    // setValue only works on the main thread; other threads post instead.
    if (Looper.myLooper() == Looper.getMainLooper()) value = Unit else postValue(Unit)
}

@JvmName("callEvent")
fun call(event: SingleLiveEvent<Unit>) = event.call()
