/*
 * Checks how the main screen reacts to connectivity. A CONNECTIVITY_ACTION broadcast with no
 * connection shows an AlertDialog with the no-internet text, and its neutral button opens wifi
 * settings. A still-offline check brings the dialog back. Regaining the internet capability closes
 * the dialog, shows the resume toast and sends one event through internetListener. online switches
 * the active network's internet capability, and idle advances the main looper by 1100 ms so the
 * check a second later runs.
 */
package com.cynelix.phone_wallpapers

import android.app.AlertDialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.cynelix.core.dagger.appComponent
import com.cynelix.standin.StandInServer
import com.obsavo.operators.modernEventBus.EventObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NoInternetHandlingActivityTest {
    private val server = StandInServer.start().apply { reset() }
    private val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!

    /**
     * Replaces the active network's capabilities with a new set, with or without
     * NET_CAPABILITY_INTERNET, so any capability query sees the chosen state.
     */
    private fun online(on: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    @After
    fun resetServer() = server.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    @Test
    fun lostConnectionShowsTheDialogOnTheMainScreen_wifiOpensSettings_comingBackClosesItWithAToast() {
        val reloads = mutableListOf<Unit?>()
        // Registered before the screen opens, so every event from internetListener during the test
        // is counted; the end expects just one.
        appComponent.internetListener.register(EventObserver<Unit> { reloads += it })
        val main = MainScreen.open()
        idle()
        assertNull(ShadowDialog.getLatestDialog())

        // The system's connectivity broadcast tells of the loss.
        online(false)
        // The current network info is saved so it can be put back after the broadcast.
        @Suppress("DEPRECATION") val info = manager.activeNetworkInfo
        // Null active network info while the broadcast is handled, so a receiver that reads it
        // sees no connection.
        shadowOf(manager).setActiveNetworkInfo(null)
        main.activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true))
        shadowOf(Looper.getMainLooper()).idle()
        // Restored once the broadcast is handled; from here on, the offline state rests on the
        // capabilities set by online(false).
        shadowOf(manager).setActiveNetworkInfo(info)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(main.activity.getString(R.string.toast_no_internet_connection), shadowOf(dialog).message.toString())

        tap(dialog.getButton(AlertDialog.BUTTON_NEUTRAL))
        shadowOf(Looper.getMainLooper()).idle()
        // The neutral button starts the system's wifi settings activity by its class name.
        assertEquals("com.android.settings.wifi.WifiSettings", shadowOf(main.activity).nextStartedActivity.component!!.className)
        // Still offline: the check a second later brings the dialog back.
        idle()
        assertTrue((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)

        online(true)
        idle()
        assertFalse((ShadowDialog.getLatestDialog() as AlertDialog).isShowing)
        assertEquals(main.activity.getString(R.string.toast_internet_connection_resume), ShadowToast.getTextOfLatestToast())
        // Coming back online sends exactly one reload event.
        assertEquals(1, reloads.size)
    }
}
