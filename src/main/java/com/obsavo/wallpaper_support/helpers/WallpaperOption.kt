package com.obsavo.wallpaper_support.helpers

import android.os.Build

/**
 * What the user asked to do with a wallpaper.
 */
enum class WallpaperOption {
    DOWNLOAD,
    SHARE,
    SET_WALLPAPER,
    /**
     * Only this option sets the lock screen in SetWallpaperTask; every other one sets the home
     * screen.
     */
    SET_ON_LOCKSCREEN,
    SET_BY_SYSTEM_INTENT,
    GO_TO_SET,
    JUST_SHOW_WALLPAPER
}

/**
 * Ad setting of a place (ON/OFF), or when an ad goes with an action: BEFORE it runs or AFTER it
 * finished.
 */
enum class AdAvailableOption {
    ON,
    OFF,
    BEFORE,
    AFTER
}

/**
 * A separate lock screen wallpaper can be set from Android 7.0 (WallpaperManager.FLAG_LOCK).
 */
fun isWallpaperOnLockScreenSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
