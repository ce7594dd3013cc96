package com.obsavo.android.dialogs

import android.util.Log

/**
 * Writes the app's named events to the log.
 */
class WPLogger {
    fun logEvent(event: String) {
        // Debug level under the WPLogger tag; nothing else keeps the event.
        Log.d("WPLogger", event)
    }
}
