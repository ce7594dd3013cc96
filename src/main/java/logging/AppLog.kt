package logging

import android.util.Log

/**
 * The app's debug log under one tag.
 */
object AppLog {
    private const val TAG = "PhoneWallpapers"

    /**
     * Debug level only; every message shares the one tag.
     */
    fun d(message: String) {
        Log.d(TAG, message)
    }
}
