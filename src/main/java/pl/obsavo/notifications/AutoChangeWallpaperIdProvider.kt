package pl.obsavo.notifications

/**
 * Picks the address of the next wallpaper that auto-change sets, or null when nothing should be
 * set now.
 */
interface AutoChangeWallpaperIdProvider {
    /**
     * Null means nothing should be set now; callers must handle it.
     */
    fun getWallpaperUrlToAutochange(skipInterval: Boolean): String?
}
