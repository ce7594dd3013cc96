package com.obsavo.android.helpers.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obsavo.android.actions.ActionCaller
import com.obsavo.android.actions.CallResult

/**
 * Asks for the permissions; the answer is true only when every one of them was granted.
 * Permissions already held are answered at once, without a dialog.
 */
class PermissionActionCaller(private val permissions: List<String>) : ActionCaller<Boolean> {
    override fun call(activity: Activity, requestCode: Int) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            // Nothing missing: the full list is answered as granted through the activity's own
            // callback, synchronously.
            val granted = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            activity.onRequestPermissionsResult(requestCode, permissions.toTypedArray(), granted)
        } else {
            // Only the missing permissions are asked, so grantResults covers those only.
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    /**
     * An empty grantResults, as when the request is interrupted, counts as not granted.
     */
    override fun readResult(result: CallResult): Boolean =
        result.grantResults.isNotEmpty() &&
                result.grantResults.all { it == PackageManager.PERMISSION_GRANTED }

    override fun failure(error: Exception): Boolean = false
}
