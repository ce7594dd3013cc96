package com.obsavo.android.modern.logic

import android.app.Activity
import android.content.Context
import com.obsavo.android.actions.ActionCallerProvider
import com.obsavo.android.actions.CallResult
import com.obsavo.android.activities.ActivityResultManager
import android.content.Intent

/**
 * What a screen's logic reaches its activity through: the context, the request codes of its
 * callers, and the routing of the answers (activity results and permission answers) back to
 * them by request code.
 */
class LogicHelper(activityProvider: () -> Activity?, val context: Context) {
    val activityResultManager = ActivityResultManager()
    val namedProvider = NamedCodeProvider()
    val actionProvider = ActionCallerProvider(activityProvider)

    constructor(activity: Activity) : this({ activity }, activity)

    /**
     * True when the result was taken by a registered action or caller.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        activityResultManager.onActivityResult(requestCode, resultCode, data) or
                /**
                 * or doesn't short-circuit: the result manager and the callers both see every
                 * result, even after the first took it.
                 */
                actionProvider.deliver(requestCode, CallResult(resultCode, data))

    /**
     * Permission answers go to callers only; the result manager gets activity results only.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean =
        actionProvider.deliver(requestCode, CallResult(permissions = permissions, grantResults = grantResults))
}
