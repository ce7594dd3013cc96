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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EntranceExitTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    private fun open() = MainScreen.open().also { main -> waitFor { main.listCount > 0 } }

    private fun MainScreen.entranceShown() = view<View>(R.id.entranceRoot).visibility == View.VISIBLE

    /** Moves the list one page (forward, or back at its end) and lets the scroll settle. */
    private fun MainScreen.swipe() {
        val next = list!!.requireView().findViewById<View>(R.id.btn_next)!!
        (if (next.visibility == View.VISIBLE) next else list!!.requireView().findViewById<View>(R.id.btn_previous)!!).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** Swipes until the entrance image shows; it comes after the image downloads and three page changes. */
    private fun MainScreen.swipeToEntrance() = waitFor { swipe(); entranceShown() }

    /** The exit image is asked for 2 s after the screen starts; waits until it is downloaded and kept. */
    private fun MainScreen.awaitExit() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { server.requests().any { "/obrazki/wyjdz.png" in it } }
        repeat(25) { waitFor { true }; Thread.sleep(40) }
    }

    private fun MainScreen.back() = activity.onBackPressedDispatcher.onBackPressed()

    @Test
    fun entranceWithALinkOpensIt_backShowsTheExitImage_closeAndSkipHideIt_thenBackLeaves() {
        server.entranceField("start", "link", "https://wallpapers.example/promo")
        val main = open()
        main.swipeToEntrance()
        main.view<View>(R.id.entranceImage).performClick()
        val opened = generateSequence { shadowOf(main.activity).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://wallpapers.example/promo", opened.dataString)
        assertFalse(main.entranceShown() || main.activity.isFinishing)

        main.awaitExit()
        main.back()
        assertTrue(main.entranceShown())
        main.view<View>(R.id.entrance_btn_close).performClick()
        assertFalse(main.entranceShown() || main.activity.isFinishing)
        main.back()
        main.view<View>(R.id.entranceSkip).performClick()
        assertFalse(main.entranceShown() || main.activity.isFinishing)
        main.back()
        assertTrue(main.entranceShown())
        main.back()
        assertTrue(main.activity.isFinishing)
    }

    @Test
    fun entranceWithACategoryShowsThatCategory() {
        val main = open()
        main.swipeToEntrance()
        val f = WallpaperPreviewActivity::class.java.getDeclaredField("entranceState").apply { isAccessible = true }
        println("DBG1 " + f.get(main.activity) + " " + main.view<View>(R.id.entranceRoot).tag + " " + server.requests().filter { "content.example" in it } + " " + main.activity.cacheDir.walk().toList())
        println("DBG2 " + main.view<View>(R.id.entranceImage).performClick())
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "3" }
        println("DBG " + main.activity.supportFragmentManager.fragments + " " + server.requests().takeLast(8))
        assertEquals("3", appComponent.categoriesProvider.currentCategory?.id)
        assertFalse(main.entranceShown() || main.activity.isFinishing)
    }

    @Test
    fun statusOffShowsNothing_backWithoutAnExitImageLeavesAtOnce() {
        server.entranceImage("start", false)
        server.entranceImage("wyjdz", false)
        val main = open()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { server.requests().count { "/powiadomienie_" in it } == 2 }
        repeat(5) { main.swipe() }
        assertFalse(main.entranceShown() || main.activity.isFinishing)
        assertTrue(server.requests().none { "/obrazki/" in it })

        main.back()
        assertFalse(main.entranceShown())
        assertTrue(main.activity.isFinishing)
    }

    @Test
    fun aFailedImageDownloadShowsNothing() {
        server.entranceField("start", "images", "https://content.example/android/obrazki/gone.png")
        val main = open()
        waitFor { server.requests().any { "/obrazki/gone.png" in it } }
        repeat(25) { waitFor { true }; Thread.sleep(40) }
        repeat(5) { main.swipe() }
        assertFalse(main.entranceShown() || main.activity.isFinishing)
    }
}
