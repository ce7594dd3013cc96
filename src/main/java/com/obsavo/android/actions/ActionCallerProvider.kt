package com.obsavo.android.actions

import android.app.Activity
import android.util.SparseArray

/**
 * Starts callers from the screen's activity and routes each answer to the handler registered
 * under its request code.
 */
class ActionCallerProvider(private val activityProvider: () -> Activity?) {
    /**
     * One handler per request code; registering the same code again replaces the earlier handler.
     */
    private val handlers = SparseArray<(CallResult) -> Unit>()

    fun register(requestCode: Int, handler: (CallResult) -> Unit) {
        handlers.put(requestCode, handler)
    }

    /**
     * Returns false when there is no activity to start [caller] from.
     */
    fun start(caller: ActionCaller<*>, requestCode: Int): Boolean {
        val activity = activityProvider() ?: return false
        caller.call(activity, requestCode)
        return true
    }

    /**
     * True when a handler took the answer.
     */
    fun deliver(requestCode: Int, result: CallResult): Boolean {
        // False lets the activity pass an answer with an unknown code on to its default handling.
        val handler = handlers.get(requestCode) ?: return false
        handler(result)
        return true
    }
}
