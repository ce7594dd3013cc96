/*
 * Wires a local network-state receiver to a lifecycle bus. For each state it gets, the receiver
 * runs one of the two actions. The receiver is registered on safe start and unregistered on safe
 * destroy.
 */
package pl.obsavo.network

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obsavo.android.logic.eventbus.SafeLifecycleBus
import com.obsavo.android.logic.eventbus.SafeLifecycleEvents
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.Action
import com.obsavo.operators.actions.asParametrized
import com.obsavo.operators.actions.onlyIf
import com.obsavo.operators.matchers.Matcher

fun LogicHelper.configureNetworkStateObserver(
    safeLifecycleBus: SafeLifecycleBus,
    onConnectedAction: Action,
    onDisconnectedAction: Action
) {
    // A connected state runs onConnectedAction. Any other state runs onDisconnectedAction.
    val networkStatusReceiver = DefaultNetworkStateReceiver(
        onConnectedAction.asParametrized().onlyIf(Matcher<NetworkState> { state ->
            state.isConnected
        }).otherwise(onDisconnectedAction.asParametrized())
    )
    safeLifecycleBus.register(object : SafeLifecycleEvents {

        override fun onStartSafeLifecycle() {
            // Uses the LogicHelper's context, and the filter matches the action that
            // NetworkChangeReceiver broadcasts.
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(networkStatusReceiver, NetworkChangeReceiver.getBroadcastIntentFilter())
        }

        override fun onDestroySafeLifecycle() {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(networkStatusReceiver)
        }

        // Stopping leaves the receiver registered, so state changes still run the actions until
        // destroy.
        override fun onStopSafeLifecycle() {}
    })
}
