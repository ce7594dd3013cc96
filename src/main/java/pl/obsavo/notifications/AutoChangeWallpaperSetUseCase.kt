package pl.obsavo.notifications

import java.io.File

/**
 * Sets a downloaded file as the device wallpaper for auto-change.
 */
interface AutoChangeWallpaperSetUseCase {
    /**
     * The signature allows a null file; implementations must handle it.
     */
    fun setFileAsWallpaper(file: File?)
}
