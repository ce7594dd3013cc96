/*
 * Turns system connectivity broadcasts into app-local broadcasts that carry a parcelable
 * NetworkState. onReceive works out a connected flag, checks the active network when the broadcast
 * reports no connectivity, and sends the result through LocalBroadcastManager under
 * NETWORK_CHANGE_ACTION. The companion object supplies the matching filter and reads the state
 * back out.
 */
package pl.obsavo.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A missing intent or extras bundle counts as no connectivity, so the active-network check
        // below decides the result.
        val noConnectivity = intent?.extras?.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ?: true
        var isConnected = !noConnectivity

        // The broadcast claims no connectivity; double-check with the active network
        if (!isConnected) {
            isConnected = isConnectingToInternet(context)
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(getStateBroadcastIntent(isConnected))
    }

    private fun isConnectingToInternet(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        // A null active network means not connected.
        return networkInfo != null && networkInfo.isConnected
    }

    private fun getStateBroadcastIntent(isConnected: Boolean): Intent {
        val state = NetworkState(isConnected)
        return Intent(NETWORK_CHANGE_ACTION)
            .putExtra(NETWORK_CHANGE_STATE, state)
    }

    companion object {
        @JvmStatic
        var NETWORK_CHANGE_ACTION = "NetworkChangeReceiver.NETWORK_CHANGE_ACTION"
            private set

        @JvmStatic
        var NETWORK_CHANGE_STATE = "NetworkChangeReceiver.NETWORK_CHANGE_STATE"
            private set

        /**
         * Falls back to a connected state when the intent, its extras or the state extra is
         * absent.
         */
        fun isConnected(intent: Intent?): NetworkState = intent?.extras?.getParcelable<NetworkState>(NETWORK_CHANGE_STATE) ?: NetworkState(true)

        fun getBroadcastIntentFilter(): IntentFilter = IntentFilter(NETWORK_CHANGE_ACTION)
    }
}
