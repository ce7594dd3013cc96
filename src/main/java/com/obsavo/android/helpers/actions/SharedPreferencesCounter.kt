package com.obsavo.android.helpers.actions

import com.obsavo.android.dagger.Store

/**
 * A count kept under key, so it survives restarts.
 */
class SharedPreferencesCounter(private val key: String, private val store: Store) {
    val value: Int
        get() = store.sharedPreferences.getInt(key, 0)

    /**
     * Returns the new count; an unset key counts as 0, so the first call gives 1.
     */
    fun increment(): Int = (value + 1).also { next -> store.updateValue { putInt(key, next) } }
}
