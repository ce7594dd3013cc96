/*
 * Forwards each received broadcast's NetworkState to the given action, treating an intent without
 * that state as connected.
 */
package pl.obsavo.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.obsavo.operators.actions.ParametrizedAction

class DefaultNetworkStateReceiver(
    private val observer: ParametrizedAction<NetworkState>
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        observer.execute(NetworkChangeReceiver.isConnected(intent))
    }
}
