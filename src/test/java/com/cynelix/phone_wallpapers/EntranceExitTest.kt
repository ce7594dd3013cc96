package com.cynelix.phone_wallpapers

import android.os.Looper
import android.view.View
import com.cynelix.standin.StandInServer
import org.junit.After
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

    @Test
    fun statusOffShowsNothing_backWithoutAnExitImageLeavesAtOnce() {
        server.entranceImage("start", false)
        server.entranceImage("wyjdz", false)
        val main = MainScreen.open()
        waitFor { main.listCount > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor { server.requests().count { "/powiadomienie_" in it } == 2 }
        repeat(4) {
            main.list!!.requireView().findViewById<View>(R.id.btn_next)!!.performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        val entrance = main.view<View>(R.id.entranceRoot)
        assertFalse(entrance.visibility == View.VISIBLE || main.activity.isFinishing)
        assertTrue(server.requests().none { "/obrazki/" in it })

        main.activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(entrance.visibility == View.VISIBLE)
        assertTrue(main.activity.isFinishing)
    }
}
