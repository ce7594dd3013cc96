/*
 * Hosts NoInternetFragment in a bare FragmentActivity that implements NoInternetInterface and
 * counts tryAgain calls. It then clicks the fragment's two buttons: try again must reach the host
 * once, and the wifi button must start the wifi settings screen. The plain Application in @Config
 * replaces the app's own Application class for this test.
 */
package com.cynelix.phone_wallpapers

import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class NoInternetHostActivity : FragmentActivity(), NoInternetInterface {
    var tries = 0
    override fun tryAgain() { tries++ }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NoInternetFragmentTest {

    @Test
    fun tryAgainReachesTheHostAndWifiButtonOpensSettings() {
        val activity = Robolectric.buildActivity(NoInternetHostActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its buttons can be found right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, NoInternetFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<android.view.View>(R.id.btnTryAgain)!!.performClick()
        activity.findViewById<android.view.View>(R.id.btnOpenWifiSetting)!!.performClick()

        // One click gives exactly one call on the host.
        assertEquals(1, activity.tries)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
