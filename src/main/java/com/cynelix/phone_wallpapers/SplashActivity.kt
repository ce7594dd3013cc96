package com.cynelix.phone_wallpapers

import splash.SplashLoader
import session.AppInitializer
import pl.obsavo.notifications.NotificationsHelper

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import org.koin.android.ext.android.inject

class SplashActivity : AppCompatActivity() {

    val loader: SplashLoader by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Reset session state
        AppInitializer.resetSessionState()
        AdsCounter.counter.set(0)

        // Pad the root view by the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(requireViewById(R.id.splash_root)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returns the insets unconsumed so child views still receive them.
            insets
        }

        // Throws if the manifest application is not BaseApplication.
        val app = application as BaseApplication
        app.loadAdInventory()

        loader.ensureTokenSent()

        // Open the preview as a fresh task, clearing the existing one
        val intent = Intent(this, WallpaperPreviewActivity::class.java)
        // CLEAR_TASK only takes effect together with NEW_TASK; it finishes every activity in the
        // current task, this splash included, so Back from the preview leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Pass notification data from the launching intent on to the next activity
        val url = NotificationsHelper.getNotificationUrl(this.getIntent())
        // Reads from the launching intent but writes into the new one, so notification data
        // survives the task clear.
        NotificationsHelper.handleNotification(intent, url)

        startActivity(intent)
    }


}
