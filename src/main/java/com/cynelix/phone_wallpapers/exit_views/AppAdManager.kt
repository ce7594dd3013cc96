/*
 * Reads the exit address from the app component's server configuration.
 */
package com.cynelix.phone_wallpapers.exit_views

import com.cynelix.core.dagger.appComponent

class AppAdManager {

    fun getAppAd() {
        appComponent.serverConfig.exitAddress
    }
}
