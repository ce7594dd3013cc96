/*
 * Drives the main screen under Robolectric against a local server to check two images: the
 * entrance image, shown after paging through the list, and the exit image, shown on back. The
 * tests advance the main looper's clock so delayed work runs, and poll with waitFor until the
 * server's recorded requests or the views reach the expected state. Server answers are reset
 * around every test, so entrance fields set by one test do not reach the next.
 */
package com.cynelix.phone_wallpapers

import android.content.Intent
import android.os.Looper
import android.view.View
import com.cynelix.core.dagger.appComponent
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

// The entrance view decodes its png through ImageDecoder, which needs Robolectric's native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class EntranceExitTest {
    /**
     * The server is reset here and again after each test, so each test starts from the server's
     * default answers and sets only what it changes.
     */
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()


    private fun MainScreen.entranceShown() = view<View>(R.id.entranceRoot).visibility == View.VISIBLE

    /** One page forward (back at the list's end), then lets the scroll settle. */
    private fun MainScreen.swipe() {
        val page = list!!.requireView()
        val next = page.findViewById<View>(R.id.btn_next)!!
        // btn_next is hidden on the last page, so the tap falls back to btn_previous. Either way
        // the page changes, which is what counts toward the entrance.
        tap(if (next.visibility == View.VISIBLE) next else page.findViewById(R.id.btn_previous)!!)
        // 500 ms of looper time lets the page scroll finish before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The entrance shows once its image is downloaded and three pages changed. */
    private fun MainScreen.swipeToEntrance() {
        waitFor { swipe(); entranceShown() }
        // Confirms the entrance really showed once the waiting stops.
        assertTrue(entranceShown())
    }

    /** The exit image is asked for 2 s after create; waits until it is downloaded and kept. */
    private fun MainScreen.awaitExitImage() {
        // Advancing 3 s passes the 2 s delay, so the exit image request gets sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { server.requests().any { "/obrazki/wyjdz.png" in it } }
        // After the request appears, 25 rounds of about 40 ms give the download time to finish and
        // the image time to be kept before back is pressed.
        repeat(25) { waitFor { true }; Thread.sleep(40) }
    }

    /**
     * Goes through the OnBackPressedDispatcher, as a system back press would.
     */
    private fun MainScreen.back() = activity.onBackPressedDispatcher.onBackPressed()

    @Test
    fun entranceWithALinkOpensIt_closeAndSkipHide_backShowsTheExitImageThenLeaves() {
        // Gives the "start" entrance a link, so a tap on its image opens that URL with
        // ACTION_VIEW.
        server.entranceField("start", "link", "https://wallpapers.example/promo")
        val main = MainScreen.open()
        main.swipeToEntrance()
        tap(main.view(R.id.entranceImage))
        val opened = shadowOf(main.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://wallpapers.example/promo", opened.dataString)
        // Opening the link hides the entrance and keeps the activity running.
        assertFalse(main.entranceShown() || main.activity.isFinishing)

        main.awaitExitImage()
        // With the exit image kept, the first back shows it instead of leaving.
        main.back()
        assertTrue(main.entranceShown())
        tap(main.view(R.id.entrance_btn_close))
        assertFalse(main.entranceShown() || main.activity.isFinishing)
        // Closing did not use up the exit image, so this back shows it again, and the skip button
        // hides it in the same way.
        main.back()
        tap(main.view(R.id.entranceSkip))
        assertFalse(main.entranceShown() || main.activity.isFinishing)
        main.back()
        assertTrue(main.entranceShown())
        // A back while the exit image is showing is what finishes the activity.
        main.back()
        assertTrue(main.activity.isFinishing)
    }

    @Test
    fun entranceWithACategoryShowsThatCategory() {
        val main = MainScreen.open()
        main.swipeToEntrance()
        tap(main.view(R.id.entranceImage))
        // With the server's default entrance, a tap on the image selects category "3". The wait
        // also needs that category's list to have items.
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "3" && main.listCount > 0 }
        assertEquals("3", appComponent.categoriesProvider.currentCategory?.id)
        assertFalse(main.entranceShown() || main.activity.isFinishing)
    }

    @Test
    fun aFailedImageDownloadShowsNothing() {
        server.entranceField("start", "images", "https://content.example/android/obrazki/gone.png")
        val main = MainScreen.open()
        // Waits until the image request has been made, then gives the failed download time to
        // settle.
        waitFor { server.requests().any { "/obrazki/gone.png" in it } }
        repeat(25) { waitFor { true }; Thread.sleep(40) }
        // Five page changes, more than enough to show an entrance whose image had downloaded.
        repeat(5) { main.swipe() }
        assertFalse(main.entranceShown() || main.activity.isFinishing)
    }

    @Test
    fun statusOffShowsNothing_backWithoutAnExitImageLeavesAtOnce() {
        // Both "start" and "wyjdz" are switched off.
        server.entranceImage("start", false)
        server.entranceImage("wyjdz", false)
        val main = MainScreen.open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Waits for exactly two /powiadomienie_ requests, so the no-image check below runs only
        // after both were made.
        waitFor { server.requests().count { "/powiadomienie_" in it } == 2 }
        repeat(4) { main.swipe() }
        assertFalse(main.entranceShown() || main.activity.isFinishing)
        // With both switched off, no image under /obrazki/ is downloaded at all.
        assertTrue(server.requests().none { "/obrazki/" in it })

        // With no exit image kept, one back finishes the activity.
        main.back()
        assertFalse(main.entranceShown())
        assertTrue(main.activity.isFinishing)
    }
}
