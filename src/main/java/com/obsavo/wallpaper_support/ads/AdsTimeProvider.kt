package com.obsavo.wallpaper_support.ads

import com.obsavo.android.dialogs.WPLogger

/**
 * Keeps the server's break, in seconds, between two full-screen ads.
 */
class AdsTimeProvider(private val logger: WPLogger) {
    var defaultBreakSeconds: Int = 0
        private set

    fun changeDefaultBreak(seconds: Int?) {
        logger.logEvent("ads break: $seconds")
        // A null break is stored as 0 seconds; every change is logged.
        defaultBreakSeconds = seconds ?: 0
    }
}
