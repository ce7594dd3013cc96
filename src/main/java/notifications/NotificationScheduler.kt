package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.SplashActivity

/**
 * Prepares the app for posting wallpaper notifications and builds the intent they open.
 */
object NotificationScheduler {
    /** The channel the wallpaper notifications are posted to. */
    const val CHANNEL_ID = "WALLPAPER_CHANEL_!"

    /**
     * Creates the notification channel (API 26 and later) once notifications are allowed; posting
     * to a channel that does not exist shows nothing.
     */
    fun schedule() {
        // Channels exist only from API 26; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val context = appComponent.context
            // Without the notification service there is nothing to create, so it returns quietly.
            val manager = context.getSystemService(NotificationManager::class.java) ?: return
            // The channel is created only when missing; an existing one is left as it is, whatever
            // its current settings.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        CHANNEL_ID,
                        context.getString(R.string.notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }

    /**
     * A notification opens the app from its start, in a new task.
     */
    fun launchIntent(context: Context): () -> Intent = {
        Intent(context, SplashActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
