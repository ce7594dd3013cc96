package preview

import com.cynelix.core.FileManager
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperManager
import com.cynelix.phone_wallpapers.ownWallpapers.OwnWallpaperSet

/**
 * Checks the own wallpapers against the files on the device when the main screen opens.
 */
class OwnWallpaperFileLoader(
    private val ownWallpaperManager: OwnWallpaperManager,
    private val fileManager: FileManager,
) {
    /**
     * An own wallpaper whose downloaded video is gone from the device (cleared storage) is dropped
     * from the list, so My animations never shows a missing file; the rest are returned.
     */
    fun load(): List<OwnWallpaperSet> {
        val (present, missing) = ownWallpaperManager.getOwnWallpapers().partition {
            // Entries that were never downloaded are kept without checking for a file.
            !it.wasDownloaded || fileManager.getOwnWallpaperMp4file(it.id).exists()
        }
        // Missing entries are removed from the manager itself as a side effect of load, not only
        // filtered out.
        missing.forEach { ownWallpaperManager.removeOwnWallpaper(it.id) }
        return present
    }
}
