package notifications

import java.io.File

/**
 * One notification to show: title, message, an optional downloaded image and the URL it opens.
 */
class WallpaperNotification(
    private val title: String?,
    private val message: String?,
    private val image: File?,
    private val url: String?,
) {
    /**
     * Title and message may be null; the image is null when none was downloaded.
     */
    fun title(): String? = title

    fun message(): String? = message

    fun image(): File? = image
}
