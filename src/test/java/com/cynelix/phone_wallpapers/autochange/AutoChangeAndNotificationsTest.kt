/*
 * Covers the auto-change settings and the notifications. favouritesWithPanel sets up the first two
 * tests: it stores category 2 wallpapers as favourites, switches to the Favourites tab and opens
 * the auto-change panel. Enabling is then checked in three places: SettingsContainer, the push
 * registrations the StandInServer keeps by TokenHolder token, and the wallpaper manager shadow.
 * The notification test follows the posted notification's intent into SplashActivity and on to
 * WallpaperPreviewActivity.
 */
package com.cynelix.phone_wallpapers.autochange

import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.cynelix.core.TokenHolder
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.FavouriteWallpaper
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.MainScreen
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.SplashActivity
import com.cynelix.phone_wallpapers.WallpaperPreviewActivity
import com.cynelix.phone_wallpapers.favourite.FavouriteManger
import com.cynelix.phone_wallpapers.tap
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.standin.StandInServer
import notifications.NotificationScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.obsavo.notifications.NotificationsHelper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AutoChangeAndNotificationsTest {
    private val server = StandInServer.start().apply { reset() }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun resetServer() = server.reset()

    /** The main screen on the Favourites tab holding the first [count] wallpapers of category 2, with the auto-change panel open. */
    private fun favouritesWithPanel(count: Int): MainScreen {
        val main = MainScreen.open()
        main.pick("2")
        // Only entries ending in "#T" are used. The text before the first "#" becomes wallpaperId
        // and the whole entry becomes info, so "11#2#T" is stored with id "11".
        appComponent.categoriesProvider.getCurrentCategoryContent().filter { it.endsWith("#T") }.take(count).forEach {
            FavouriteManger(app).addFavourites(FavouriteWallpaper().apply { wallpaperId = it.substringBefore("#"); info = it })
        }
        tap(main.view(R.id.categoryFavourites))
        // Waits for both the mode and the row count, so the list holds exactly the stored
        // favourites before the panel opens.
        waitFor { appComponent.categoriesProvider.currentListMode == ListMode.Favourites && main.listCount == count }
        main.openPanel()
        tap(main.view(R.id.settings_autochange))
        waitFor { main.view<View>(R.id.autoChangeSettingsContainer).visibility == View.VISIBLE }
        return main
    }

    @Test
    fun enablingWithTwoFavouritesRegistersTheIntervalAndSetsAWallpaper_disablingUnregisters() {
        val main = favouritesWithPanel(2)
        main.view<Spinner>(R.id.intervalSpinner).setSelection(2) // 1h
        // Gives the spinner selection a second on the main looper before the switch is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(main.view(R.id.autoChangeSwitch))

        // Registrations are kept by this device's token, so the expected map uses the same token.
        val token = TokenHolder().getToken(app)
        waitFor { SettingsContainer(app).getAutoChangeSettings().isEnabled }
        // Exactly one registration is expected: the token mapped to "60", which is the 1h choice
        // at spinner position 2.
        assertEquals(mapOf(token to "60"), server.pushRegistrations())
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        waitFor { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))

        tap(main.view(R.id.autoChangeSwitch))
        // Turning the switch off must remove the registration, leaving an empty map, and store
        // isEnabled as false.
        waitFor { server.pushRegistrations().isEmpty() }
        assertEquals(emptyMap<String, String>(), server.pushRegistrations())
        assertEquals(false, SettingsContainer(app).getAutoChangeSettings().isEnabled)
    }

    @Test
    fun enablingWithOneFavouriteShowsTheMessageAndRegistersNothing() {
        val main = favouritesWithPanel(1)
        // With only one favourite, enabling must show the auto_change_min_wallpapers message and
        // register nothing.
        tap(main.view(R.id.autoChangeSwitch))
        waitFor { ShadowDialog.getLatestDialog() != null }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogMessage)!!.text.toString()
        assertEquals(app.getString(R.string.auto_change_min_wallpapers), message)
        assertEquals(emptyMap<String, String>(), server.pushRegistrations())
    }

    @Test
    fun testNotificationIsPostedAndItsTapOpensTheApp_aNotificationUrlReachesTheMainScreen() {
        val main = MainScreen.open()
        tap(main.view(R.id.notification))
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals(NotificationScheduler.CHANNEL_ID, posted.channelId)
        assertNotNull(manager.getNotificationChannel(NotificationScheduler.CHANNEL_ID))

        // Sending the content intent must start SplashActivity.
        posted.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, opened.component!!.className)

        val url = "https://gallery.example/promo"
        // The splash is rebuilt from a copy of that intent with EXTRA_URL added. It must then open
        // WallpaperPreviewActivity carrying the same URL.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(opened).putExtra(NotificationsHelper.EXTRA_URL, url)).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WallpaperPreviewActivity::class.java.name, next.component!!.className)
        assertEquals(url, NotificationsHelper.getNotificationUrl(next))
    }
}
