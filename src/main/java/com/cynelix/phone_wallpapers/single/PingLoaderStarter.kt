/*
 * Runs a server ping check for the given config within the owner's launch block, and on success
 * stores the result's second element as the app-wide best server.
 */
package com.cynelix.phone_wallpapers.single

import android.util.Log
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.ServerConfig
import com.cynelix.phone_wallpapers.loaders.PingLoader
import com.cynelix.phone_wallpapers.rx.Optional
import com.obsavo.viewmodel.DisposablesOwner
import io.reactivex.rxjava3.kotlin.subscribeBy

class PingLoaderStarter(private val disposablesOwner: DisposablesOwner) {

    fun checkPings(config: ServerConfig) {
        Log.d("QWEQWE", "Searching best server")
        disposablesOwner.launch {
            // Only the success callback writes state, so an error or an empty completion leaves
            // the previously stored best server unchanged.
            PingLoader().serverPings(Optional(config))
                .subscribeBy(onError = {

                }, onComplete = {

                }, onSuccess = {
                    appComponent.serverConfig.bestServer = it.second
                })
        }
    }

}
