/*
 * Drives the buttons of wallpaper 112 in the main screen's list and checks their effects through
 * Robolectric shadows: the saved file and media-scanner paths, device wallpaper bitmaps, chooser
 * intents and the requests the StandInServer records. open grants the storage permission unless
 * told not to, then opens MainScreen and picks category 1. button reads the first list item's view
 * again on each call, so every check sees the current view rather than a kept one. The server is
 * reset when the class is built and again after each test.
 */
package com.cynelix.phone_wallpapers.actions

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.phone_wallpapers.MainScreen
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.standin.StandInServer
import com.obsavo.wallpaper_support.files.GenericFileProvider
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.io.File
import java.time.Duration

/** Issue 8: the buttons of a wallpaper in the main screen's list, on wallpaper 112 (first of category 1). */
@RunWith(RobolectricTestRunner::class)
class WallpaperActionsTest {
    private val server = StandInServer.start().apply { reset() }
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The download is expected in the "Phone Wallpapers" folder of the public Pictures directory,
     * named by the wallpaper id.
     */
    private val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Phone Wallpapers/112.jpg")

    @After
    fun resetServer() = server.reset()

    /**
     * With storageAllowed false the permission is left ungranted, so an action that needs it must
     * ask at run time.
     */
    private fun open(storageAllowed: Boolean = true): MainScreen {
        if (storageAllowed) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        return MainScreen.open().apply { pick("1") }
    }

    /**
     * Takes the child at layout position 0, which is wallpaper 112 here. Any `!!` in the chain
     * throws NullPointerException if the list, its view or that child is not laid out yet.
     */
    private fun MainScreen.button(id: Int): View =
        list!!.requireView().findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager!!.findViewByPosition(0)!!.findViewById(id)!!

    /**
     * Builds the content URI through the app's GenericFileProvider, so it can be compared with the
     * URIs carried in the app's intents.
     */
    private fun uri(file: File): Uri = GenericFileProvider.getUriForFile(app, file)

    @Test
    fun download_savesTheFileAndTellsTheGallery_evenAfterARefusedStoragePermission() {
        val main = open(storageAllowed = false)
        main.action(R.id.btn_download)
        // The permission request can arrive after action returns, so the test waits for the shadow
        // to record it before reading it.
        waitFor { shadowOf(main.activity).lastRequestedPermission != null }
        val request = shadowOf(main.activity).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The code goes on whatever the answer.
        main.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        // Completion is detected through the media-scanner shadow, which only gets a path once the
        // file has been handed to the gallery.
        waitFor { ShadowMediaScannerConnection.getSavedPaths().isNotEmpty() }
        assertEquals(listOf(saved.absolutePath), ShadowMediaScannerConnection.getSavedPaths().toList())
        // Decoding the file and checking its width shows the saved file is a whole image, not just
        // a file that exists.
        assertEquals(1080, BitmapFactory.decodeFile(saved.path).width)
    }

    @Test
    fun aFailedDownloadStopsAfterItsTries_withNoFileNoGalleryAndTheProgressHidden() {
        val main = open()
        server.hostDown("cdn.example", true)
        server.hostDown("files.host.example", true)
        main.action(R.id.btn_download)
        // Counts every recorded request whose text contains "/112.jpg", on either host.
        fun tries() = server.requests().count { it.contains("/112.jpg") }
        // Each step advances the main looper 500 ms and sleeps 100 ms of real time for background
        // threads. There are two steps per second, so wait(15) moves the looper clock 15 s.
        fun wait(seconds: Int) = repeat(seconds * 2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(100) }
        // Three tries, the retries 1.5 s and 3 s apart; then the action ends and nothing more is asked.
        wait(15)
        // If the count is the same after six more seconds, no retry is still pending.
        val tried = tries()
        wait(6)
        assertEquals(tried, tries())
        assertTrue(tried >= 3)
        assertFalse(saved.exists())
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty())
        assertEquals(View.GONE, main.view<View>(R.id.progressView).visibility)
    }

    @Test
    fun setAsWallpaperAndOnLockScreen_askNoPermission_andSetTheDeviceWallpaperAtScreenSize() {
        val main = open(storageAllowed = false)
        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // The real screen size is the size every set wallpaper bitmap must have.
        val screen = getRealDeviceSizeInPixels(main.activity)
        for ((button, which) in listOf(R.id.btn_setWallpaper to WallpaperManager.FLAG_SYSTEM, R.id.btn_setOnLockScreen to WallpaperManager.FLAG_LOCK)) {
            val icon = main.button(button).let { (it as android.widget.ImageButton).drawable }
            main.action(button)
            // Waits for both the bitmap and a new button drawable, so the assertions below run
            // only after both effects have happened.
            waitFor { wallpapers.getBitmap(which) != null && (main.button(button) as android.widget.ImageButton).drawable !== icon }
            val set = wallpapers.getBitmap(which)!!
            assertEquals(screen.x to screen.y, set.width to set.height)
            // The list shows its hint on the button.
            assertNotSame(icon, (main.button(button) as android.widget.ImageButton).drawable)
        }
        // Neither button asked for any permission, even though storage was never granted.
        assertNull(shadowOf(main.activity).lastRequestedPermission)
    }

    @Test
    fun setThroughTheSystem_opensTheChooserWithTheImage_okAndCancelReachTheList() {
        val main = open()
        // Runs the whole flow once per result code, to check that both an accepted and a cancelled
        // chooser reach the list.
        for (answer in listOf(Activity.RESULT_OK, Activity.RESULT_CANCELED)) {
            main.action(R.id.btn_setBySystem)
            val chooser = main.nextChooser()
            val setter = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The image handed to the system setter is a copy in the app cache under set_as, named
            // by the wallpaper id.
            assertEquals(uri(File(app.cacheDir, "set_as/112.jpg")), setter.data)
            val icon = (main.button(R.id.btn_setBySystem) as android.widget.ImageButton).drawable
            // Returns the answer as the chooser's activity result, as if the user had come back
            // from it.
            shadowOf(main.activity).receiveResult(chooser, answer, null)
            waitFor { (main.button(R.id.btn_setBySystem) as android.widget.ImageButton).drawable !== icon }
            assertNotSame(icon, (main.button(R.id.btn_setBySystem) as android.widget.ImageButton).drawable)
            // Runs three seconds of pending main-looper work before the next pass records the icon
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
    }

    @Test
    fun share_sendsTheFileAndTheLink() {
        val main = open()
        main.action(R.id.btn_share)
        val send = main.nextChooser().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The shared text is the app name followed by the wallpaper page link, which ends in the
        // wallpaper id.
        assertEquals("Phone Wallpapers https://wallpapers.example/wallpaper/112", send.getStringExtra(Intent.EXTRA_TEXT))
        val file = File(app.cacheDir, "share/112.jpg")
        assertEquals(uri(file), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        assertEquals(1080, BitmapFactory.decodeFile(file.path).width)
    }
}
