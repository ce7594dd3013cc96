package com.obsavo.android.activities

import android.content.Intent
import android.util.SparseArray

/**
 * Routes activity results to the action registered under their request code.
 */
class ActivityResultManager {
    /**
     * One action per request code; a later register under the same code replaces the earlier one.
     */
    private val actions = SparseArray<ActivityCallbackAction>()

    fun register(requestCode: Int, action: ActivityCallbackAction) {
        actions.put(requestCode, action)
    }

    /**
     * True when an action was registered under [requestCode] and took the result.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val action = actions.get(requestCode) ?: return false
        action.onResult(resultCode, data)
        return true
    }
}
