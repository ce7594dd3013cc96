/*
 * Sends two connectivity broadcasts to NetworkChangeReceiver and checks that
 * DefaultNetworkStateReceiver, registered with LocalBroadcastManager under that receiver's own
 * filter, receives them in order as NetworkState values.
 */
package pl.obsavo.network

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.obsavo.operators.actions.ParametrizedAction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkChangeReceiverTest {

    @Test
    fun connectivityBroadcastReachesTheObserverAsState() {
        val context = RuntimeEnvironment.getApplication()
        val states = mutableListOf<NetworkState>()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            DefaultNetworkStateReceiver(ParametrizedAction { states += it }), NetworkChangeReceiver.getBroadcastIntentFilter())
        // There is no active network for either broadcast, yet the second one yields a connected
        // state, so the state follows EXTRA_NO_CONNECTIVITY.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        NetworkChangeReceiver().onReceive(context,
            Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        NetworkChangeReceiver().onReceive(context,
            Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false))
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the list is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(NetworkState(false), NetworkState(true)), states)
    }
}
