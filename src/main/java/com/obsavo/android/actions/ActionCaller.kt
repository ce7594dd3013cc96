package com.obsavo.android.actions

import android.app.Activity
import android.content.Intent

/**
 * What came back for one request code: an activity result or a permission answer.
 */
class CallResult(
    val resultCode: Int = Activity.RESULT_CANCELED,
    val data: Intent? = null,
    val permissions: Array<out String> = emptyArray(),
    val grantResults: IntArray = IntArray(0)
)

/**
 * Starts a request that the system answers later under [call]'s request code (an activity for
 * result, a permission dialog) and reads that answer.
 */
interface ActionCaller<out R> {
    /**
     * requestCode is the code the answer comes back under for readResult.
     */
    fun call(activity: Activity, requestCode: Int)

    /**
     * By default, a result with nothing set reads as RESULT_CANCELED with no data and no
     * permissions.
     */
    fun readResult(result: CallResult): R

    /**
     * What to report when the request could not even be started.
     */
    fun failure(error: Exception): R? = null
}
