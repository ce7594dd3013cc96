package com.obsavo.wallpaper_support.ads

import com.obsavo.android.dialogs.WPLogger

/**
 * Keeps the server's pattern for when full-screen ads are shown.
 */
class AdsPatternShowProvider(private val logger: WPLogger) {
    var pattern: String? = null
        private set

    /**
     * null is stored as is, clearing the pattern; every change is logged.
     */
    fun changePattern(pattern: String?) {
        logger.logEvent("ads pattern: $pattern")
        this.pattern = pattern
    }
}
