package com.obsavo.android.restore

import android.os.Bundle
import com.obsavo.operators.actions.ParametrizedAction
import java.io.Serializable

/**
 * A value kept in the screen's saved state under [key], so it survives recreation. Values must
 * be Serializable (or Parcelable) to be written.
 */
class RestoredValueHolder<T>(val key: String, default: T?) {
    private var stored: Any? = default

    /**
     * Unchecked cast: a restored value of another type fails only where it is used.
     */
    @Suppress("UNCHECKED_CAST")
    var value: T
        get() = stored as T
        set(value) {
            stored = value
        }

    fun save(state: Bundle) {
        when (val v = stored) {
            // A null value removes the key, so restore then keeps the default.
            null -> state.remove(key)
            is android.os.Parcelable -> state.putParcelable(key, v)
            is Serializable -> state.putSerializable(key, v)
            else -> throw IllegalArgumentException("$key holds a value that can't be saved: ${v.javaClass}")
        }
    }

    @Suppress("DEPRECATION")
    fun restore(state: Bundle?) {
        // A missing key leaves the current value, the default on first creation.
        if (state != null && state.containsKey(key)) stored = state.get(key)
    }
}

object RestoredValues {
    /**
     * Writes the holder only; the value is saved at the next onSaveInstanceState.
     */
    fun <T> setter(holder: RestoredValueHolder<T>): ParametrizedAction<T> =
        ParametrizedAction { holder.value = it }
}
