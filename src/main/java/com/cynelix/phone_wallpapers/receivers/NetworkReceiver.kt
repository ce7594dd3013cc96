package com.cynelix.phone_wallpapers.receivers

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cynelix.core.dagger.getAppComponent
import com.obsavo.operators.actions.ParametrizedAction
import pl.obsavo.network.DefaultNetworkStateReceiver
import pl.obsavo.network.NetworkChangeReceiver
import pl.obsavo.network.NetworkState

/**
 * Tells the registered screens when the connection goes, stays gone for [LONG_DISCONNECT_MS] and
 * comes back. Its source is [NetworkChangeReceiver]'s local broadcast: the first listener
 * registers that receiver for the system's connectivity broadcasts.
 */
object NetworkReceiver {
    interface INetworkListener {
        fun onNetwordConnect()
        fun onNetworkDisconnect()
        fun onNetworkLongDisconnect()
    }

    const val LONG_DISCONNECT_MS = 10_000L

    private val listeners = mutableListOf<INetworkListener>()
    private val handler = Handler(Looper.getMainLooper())
    /** The application the receivers were registered in. */
    private var startedIn: Context? = null
    /**
     * Starts as connected, so a first connected report is dropped and a first disconnected one
     * goes out.
     */
    private var connected = true

    /**
     * Reports only if the connection is still gone when the delay ends. Listeners are copied so
     * one can unregister during the call.
     */
    private val longDisconnect = Runnable {
        if (!connected) listeners.toList().forEach { it.onNetworkLongDisconnect() }
    }

    /**
     * Only a change is reported: a repeated state (the system rebroadcasts) reaches nobody.
     */
    private val stateReceiver = DefaultNetworkStateReceiver(ParametrizedAction { state: NetworkState ->
        if (state.isConnected == connected) return@ParametrizedAction
        connected = state.isConnected
        // Any change cancels a pending long-disconnect report, so reconnecting within 10 000 ms
        // stops it.
        handler.removeCallbacks(longDisconnect)
        if (connected) {
            listeners.toList().forEach { it.onNetwordConnect() }
        } else {
            listeners.toList().forEach { it.onNetworkDisconnect() }
            // Example: a disconnect at 0 ms with no reconnect reports a long disconnect at 10 000
            // ms.
            handler.postDelayed(longDisconnect, LONG_DISCONNECT_MS)
        }
    })

    fun registerListener(listener: INetworkListener) {
        // Registers again only when the application context differs from the recorded one; the
        // first call always starts.
        getAppComponent().context.let { if (startedIn !== it) start(it) }
        // Registering the same listener twice still gives it one call per change.
        if (listener !in listeners) listeners += listener
    }

    fun unregisterListener(listener: INetworkListener) {
        // The receivers stay registered after the last listener leaves.
        listeners -= listener
    }

    @Suppress("DEPRECATION")
    private fun start(context: Context) {
        startedIn = context
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(stateReceiver, NetworkChangeReceiver.getBroadcastIntentFilter())
        context.registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }
}
