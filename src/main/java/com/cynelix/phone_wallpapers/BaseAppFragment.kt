/*
 * Shows a non-cancelable no-internet dialog and dismisses it once the network state observer
 * fires. getNoInternetActionAndObserver registers that observer immediately and returns an Action
 * that shows the dialog. Both share the captured noInternetDialog variable, so the observer only
 * reacts to a dialog the returned Action has shown. The dialog's buttons either open Wi-Fi
 * settings with INTERNET_REQUEST or run retryAction.
 */
package com.cynelix.phone_wallpapers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.obsavo.android.logic.eventbus.SafeLifecycleBus
import com.obsavo.android.modern.logic.LogicHelper
import com.obsavo.operators.actions.Action
import pl.obsavo.network.configureNetworkStateObserver

// Kod żądania dla ekranu ustawień Wi-Fi otwieranego z dialogu braku internetu
const val INTERNET_REQUEST = 1423

fun LogicHelper.getNoInternetActionAndObserver(activityProvider: () -> Activity?, safeLifecycleBus: SafeLifecycleBus, onConnect: Action, retryAction: Action): Action {

    var noInternetDialog: AlertDialog? = null

    val createDialog = { context: Context? ->

       if (context == null) null
        else {
           AlertDialog.Builder(context)
                   .setMessage(R.string.toast_no_internet_connection)
                   .setCancelable(false)
                   .setPositiveButton(R.string.turn_on_wifi) { _, _ ->
                       activityProvider()?.startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), INTERNET_REQUEST)
                   }.setNegativeButton(R.string.menu_refresh) { _, _ ->
                       retryAction.execute()
                   }.create()
       }
    }

    configureNetworkStateObserver(safeLifecycleBus, Action {
        // onConnect runs only while the dialog is on screen, so an observer callback with no
        // dialog shown does nothing.
        noInternetDialog?.let { dialog ->
            if (dialog.isShowing) {
                onConnect.execute()
                try {noInternetDialog?.dismiss()} catch(ex: Exception) {}
            }
        }
    }, Action {})

    return Action {
        activityProvider()?.let {
            // A new dialog is made only when none is on screen, so the observer always sees the
            // one that is showing.
            if (noInternetDialog?.isShowing != true) noInternetDialog = createDialog(it)

            // show is skipped for a finishing activity, because Android cannot attach a dialog
            // window to it.
            if (!it.isFinishing)
                noInternetDialog?.show()
        }
    }
}
