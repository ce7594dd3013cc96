/*
 * Opens the main screen on category 1 with the live-wallpaper system feature off or on, and checks
 * how video wallpapers appear in its list. With the feature off, no mp4 items are listed. With it
 * on, paging to wallpaper 102 makes the shared VideoPlayerManager load its remote mp4. Tapping
 * set-by-system then goes through a chooser to the live-wallpaper picker for
 * VideoWallpaperService. The result is fed back twice, cancel then OK, and after each answer a new
 * VideoWallpaperService engine must play the downloaded file that VideoWallpaperStore points to.
 */
package com.cynelix.phone_wallpapers.mp4

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.SurfaceView
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.phone_wallpapers.MainScreen
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.VideoWallpaperStore
import com.cynelix.phone_wallpapers.fragments.PreviewItem
import com.cynelix.phone_wallpapers.fragments.VideoPlayerManager
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.standin.StandInServer
import com.mikepenz.fastadapter.FastAdapter
import com.obsavo.android.dagger.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Issue 9: video wallpapers in the main screen's list (category 1 holds the mp4 wallpaper 102). */
@RunWith(RobolectricTestRunner::class)
class LiveWallpaperListTest {
    private val server = StandInServer.start().apply { reset() }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun resetServer() = server.reset()

    private fun open(liveWallpapers: Boolean): MainScreen {
        // The feature flag and storage permission are set before MainScreen.open, so the screen is
        // built with them already in place.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, liveWallpapers)
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        return MainScreen.open().apply { pick("1") }
    }

    private val MainScreen.pages get() = list!!.requireView().findViewById<RecyclerView>(R.id.recycleView)!!

    /**
     * Every adapter item is cast to PreviewItem, so any other item type in the list makes this
     * throw ClassCastException.
     */
    private val MainScreen.items get() = (pages.adapter as FastAdapter<*>).let { a -> (0 until a.itemCount).map { (a.getItem(it) as PreviewItem).wallpaperData } }

    @Test
    fun withoutLiveWallpapersTheListShowsNoVideos() {
        val main = open(liveWallpapers = false)
        // Wallpaper 102, the mp4 one, is absent between 103 and 101 when live wallpapers are off.
        assertEquals(listOf("112", "109", "106", "103", "101"), main.items.map { it.wallpaperId })
        assertTrue(main.items.none { it.isMp4 })
    }

    @Test
    fun aVideoPlaysInTheList_settingItOpensTheLiveWallpaperChooser_cancelAndOkAreReported_theServicePlaysTheFile() {
        val main = open(liveWallpapers = true)
        val index = main.items.indexOfFirst { it.wallpaperId == "102" }
        assertTrue(main.items[index].isMp4)
        // As the go-to-number dialog does (three swipes would bring the entrance image first).
        main.list!!.changePage(index, false)
        // Runs the main looper for one second so the page change and the player setup it triggers
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val player = GlobalContext.get().get<VideoPlayerManager>().exoPlayer
        // Player setup is asynchronous, so the test waits for the media item before reading its
        // URI.
        waitFor { player.currentMediaItem != null }
        val url = player.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The pattern accepts either of two hosts for the same mp4 path; on a mismatch the URL
        // itself is the assertion message.
        assertTrue(url, url.matches(Regex("https://(cdn\\.example/gallery|files\\.host\\.example/media\\.site)\\.example/jpeg/mp4/102-178\\.mp4")))

        // Looked up afresh on each call, so it reads the button bound at that position now rather
        // than one captured earlier.
        fun setBySystem() = main.pages.layoutManager!!.findViewByPosition(index)!!.findViewById<ImageButton>(R.id.btn_setBySystem)!!
        // Cancel is answered first and OK second; each round taps the button again and expects a
        // new chooser.
        for (answer in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            main.action(R.id.btn_setBySystem)
            val chooser = main.nextChooser()
            val picker = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
            assertEquals(ComponentName(app, VideoWallpaperService::class.java),
                picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
            // The stored path is the video downloaded from the stand-in.
            val stored = File(VideoWallpaperStore(Store(app)).getCurrentVideoWallpaperPath()!!)
            // Read as ISO-8859-1, which maps every byte to one character, so checking the file's
            // ending cannot fail on bytes that are not valid text.
            assertTrue(stored.readText(Charsets.ISO_8859_1).endsWith("free102-178"))

            // The drawable is kept to compare object identity after the result, not pixel content.
            val icon = setBySystem().drawable
            shadowOf(main.activity).receiveResult(chooser, answer, null)
            if (answer == Activity.RESULT_CANCELED) {
                // Cancel shows the button's hint.
                waitFor { setBySystem().drawable !== icon }
                assertNotSame(icon, setBySystem().drawable)
            } else {
                // OK turns to GO_TO_SET: the live wallpaper info.
                waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.message) != null }
                assertEquals(app.getString(R.string.animated_error_info),
                    ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.message)!!.text.toString())
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

            // Each round sets up its own service and engine, and onDestroy ends that engine before
            // the next round.
            val engine = Robolectric.setupService(VideoWallpaperService::class.java).onCreateEngine() as VideoWallpaperService.VideoEngine
            engine.onSurfaceCreated(SurfaceView(main.activity).holder)
            assertEquals(Uri.fromFile(stored), engine.player!!.currentMediaItem!!.localConfiguration!!.uri)
            engine.onDestroy()
        }
    }
}
