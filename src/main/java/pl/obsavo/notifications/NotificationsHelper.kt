package pl.obsavo.notifications

import android.content.Intent

/**
 * Carries the URL of a push notification from the intent that opened the app to the next screen.
 */
object NotificationsHelper {
    /**
     * This same key is written and read here; an extra under it takes precedence over the intent's
     * data.
     */
    const val EXTRA_URL = "url"

    /**
     * The URL a notification put in the extras, or the intent's data when it was opened as a link;
     * null when the app was not opened from a notification.
     */
    fun getNotificationUrl(intent: Intent?): String? =
        intent?.getStringExtra(EXTRA_URL) ?: intent?.dataString

    /**
     * A null URL leaves the intent untouched.
     */
    fun handleNotification(intent: Intent, url: String?) {
        if (url != null) {
            intent.putExtra(EXTRA_URL, url)
        }
    }
}
