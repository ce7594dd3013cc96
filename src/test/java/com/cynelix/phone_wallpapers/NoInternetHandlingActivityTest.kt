package com.cynelix.phone_wallpapers

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.databinding.ActivityLogBinding
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.operators.modernEventBus.EventObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

class OfflineScreen : NoInternetHandlingActivity<ActivityLogBinding>() {
    override fun getBindingView(inflater: LayoutInflater) = ActivityLogBinding.inflate(inflater)
    override fun setupInitializer(initializerManager: InitializerManger, savedInstanceState: Bundle?) = Unit
    var disconnects = 0
    override fun onNetworkDisconnect() { disconnects++; super.onNetworkDisconnect() }
}

@RunWith(RobolectricTestRunner::class)
class NoInternetHandlingActivityTest {
    private val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

    private fun online(on: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    @Test
    fun offlineShowsTheDialog_wifiOpensSettings_comingBackHidesItAndReloadsTheList() {
        val reloads = mutableListOf<Unit?>()
        appComponent.internetListener.register(EventObserver<Unit> { reloads += it })
        online(false)
        val activity = Robolectric.buildActivity(OfflineScreen::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(activity).nextStartedActivity.component!!.className)

        // The broadcast path: the system's connectivity broadcast reaches the screen as a disconnect.
        @Suppress("DEPRECATION") val info = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        idle()
        shadowOf(manager).setActiveNetworkInfo(info)
        assertEquals(1, activity.disconnects)
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)

        online(true)
        idle()
        assertFalse((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertEquals(1, reloads.size)
    }
}
