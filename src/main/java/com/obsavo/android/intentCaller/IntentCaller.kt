package com.obsavo.android.intentCaller

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.core.content.IntentCompat

/**
 * Extra key of a parameter: the name of its class, so caller and callee agree without a shared
 * constant.
 */
fun parameterKey(type: Class<*>): String = type.name

inline fun <reified T : Parcelable> Intent.getParameter(): T? =
    IntentCompat.getParcelableExtra(this, parameterKey(T::class.java), T::class.java)

/**
 * Keyed by the value's class name, so an intent holds at most one parameter per class.
 */
fun <T : Parcelable> Intent.putParameter(value: T): Intent =
    putExtra(parameterKey(value.javaClass), value)

/**
 * Ends the activity with RESULT_OK, handing [value] back to the caller.
 */
fun <T : Parcelable> Activity.returnOkResult(value: T) {
    // The result must be set before finish for the caller to receive it.
    setResult(Activity.RESULT_OK, Intent().putParameter(value))
    finish()
}

fun Activity.returnCancelResult() {
    setResult(Activity.RESULT_CANCELED)
    finish()
}
