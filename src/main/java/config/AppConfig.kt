package config

import android.content.Context
import com.cynelix.phone_wallpapers.R

/**
 * Build-level settings of the app read from its resources.
 */
class AppConfig(private val context: Context) {

    /**
     * The link sent with a shared wallpaper; "[ID_TAPETY]" stands for the wallpaper id.
     */
    fun shareLinkTemplate(): String = context.getString(R.string.share_link_template)
}
