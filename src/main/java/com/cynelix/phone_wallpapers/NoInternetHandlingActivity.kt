/*
 * Base activity that warns the user when the network drops and recovers when it returns. While
 * resumed, it listens to NetworkReceiver and checks isNetworkAvailable once a second. A lost
 * connection shows one non-cancelable offline dialog. A restored one dismisses that dialog, shows
 * a toast and calls propagate on the app component's internetListener. onResume sets
 * shouldBeCheckedInternet and onPause clears it, which stops the polling.
 */
package com.cynelix.phone_wallpapers

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.cynelix.core.dagger.getAppComponent
import com.cynelix.phone_wallpapers.receivers.NetworkReceiver
import com.obsavo.android.activities.BaseLogicActivity
import com.obsavo.wallpaper_support.isNetworkAvailable
import java.util.concurrent.atomic.AtomicBoolean

abstract class NoInternetHandlingActivity<T : ViewBinding> : BaseLogicActivity<T>(),
    NetworkReceiver.INetworkListener {
    private var mOfflineDialog: AlertDialog? = null
    private var isOnline: Boolean = true
    private val wasShowed = AtomicBoolean(false)
    private val shouldBeCheckedInternet = AtomicBoolean(false)

    override fun onNetwordConnect() {
        Toast.makeText(
            this,
            R.string.toast_internet_connection_resume,
            Toast.LENGTH_SHORT
        ).show()

        // Drops the dialog reference after dismissing it, so checkInternet no longer treats the
        // dialog as open.
        mOfflineDialog?.apply {
            dismiss()
            mOfflineDialog = null
        }

        getAppComponent().internetListener.propagate(Unit)
    }

    override fun onNetworkDisconnect() {
        showNoInternetMessage()
        isOnline = false
    }

    override fun onNetworkLongDisconnect() {
        showNoInternetMessage()
    }

    fun showNoInternetMessage() {
        // Keeps at most one dialog up; wasShowed is cleared again only by the dismiss listener or
        // by checkInternet once the network is back.
        if (!wasShowed.get()) {
            wasShowed.set(true)
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.menu_refresh) { _, _ ->
                mOfflineDialog = null
                checkInternet()
            }

            builder.setNeutralButton(R.string.turn_on_wifi) { _, _ ->
                val i = Intent(Intent.ACTION_MAIN, null)
                i.addCategory(Intent.CATEGORY_LAUNCHER)
                val cn =
                    ComponentName("com.android.settings", "com.android.settings.wifi.WifiSettings")
                i.component = cn
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Tries the Wi-Fi settings screen by explicit component first; if that launch
                // throws, it falls back to the generic Settings.ACTION_WIFI_SETTINGS action.
                try {
                    startActivity(i)
                } catch (e: Exception) {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    startActivity(intent)
                }
            }
            builder.setMessage(getString(R.string.toast_no_internet_connection))
            builder.setOnDismissListener {
                mOfflineDialog = null
                wasShowed.set(false)
            }
            mOfflineDialog = builder.create().apply {
                show()
            }
        }
    }

    open fun checkInternet() {
        if (shouldBeCheckedInternet.get()) {
            if (!isNetworkAvailable(this)) {
                showNoInternetMessage()
            } else {
                // Calls onNetwordConnect only while a dialog is open, so the toast appears once
                // per outage and not every second.
                if (mOfflineDialog != null) {
                    mOfflineDialog?.dismiss()
                    wasShowed.set(false)
                    onNetwordConnect()
                }
            }
            // Reschedules itself every 1000 ms; the next run ends the loop once onPause has
            // cleared the flag.
            Handler().postDelayed({ checkInternet() }, 1000)
        }
    }

    override fun onResume() {
        super.onResume()
        shouldBeCheckedInternet.set(true)
        checkInternet()
        NetworkReceiver.registerListener(this)
    }

    override fun onPause() {
        super.onPause()
        shouldBeCheckedInternet.set(false)
        NetworkReceiver.unregisterListener(this)
    }


}
