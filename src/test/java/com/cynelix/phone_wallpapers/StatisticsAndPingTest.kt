package com.cynelix.phone_wallpapers

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.cynelix.core.dagger.appComponent
import com.cynelix.standin.StandInServer
import com.google.android.ump.ConsentUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Issue 16: statistics sent from the main screen's list, and the server ping the main screen starts. */
@RunWith(RobolectricTestRunner::class)
class StatisticsAndPingTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun reset() {
        server.reset()
        // The consent answer set by a test is cleared, so one test's refusal doesn't reach the
        // next.
        ConsentUser.reset()
    }

    @Test
    fun showingLikingDownloadingAndSharingReachTheServer() {
        val main = MainScreen.open()
        main.pick("1")

        // Wallpaper 112 is shown first: a vote with no flag.
        val show = "GET http://stats.wallpapers.example/android/vote.php?id=112&app_id=1&gid=${appComponent.uniqueAppId}"
        waitFor { show in server.requests() }
        assertTrue(show in server.requests())
        // Favourite is tapped twice, so the first tap's vote and the second's are each checked.
        for ((button, vote) in listOf(R.id.btn_favorite to "lubi=tak", R.id.btn_favorite to "lubi=nie",
                R.id.btn_download to "pobrana=tak", R.id.btn_share to "udostpenij=tak")) {
            main.action(button)
            // Exactly one: the same vote sent twice fails the test.
            waitFor { server.votes("112", vote) == 1 }
            assertEquals(vote, 1, server.votes("112", vote))
        }
        // The share ends with the chooser, after its download: no download outlives the test.
        assertEquals(Intent.ACTION_CHOOSER, main.nextChooser().action)
    }

    @Test
    fun withOneServerNotAnswering_theAnsweringOneBecomesTheBestServer() {
        // The ping starts once the consent question is answered; this user first refuses it.
        ConsentUser.setAnswer(ConsentUser.Answer.REFUSES)
        val main = MainScreen.open()
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.activity.getString(R.string.consent_required), dialog.findViewById<TextView>(R.id.dialogMessage)!!.text.toString())
        // Before the ping runs, cdn.example is the current server.
        assertEquals("cdn.example", appComponent.serverConfig.currentServer.adres)

        // cdn.example goes down before the dialog is answered, so only files.host.example answers
        // the ping.
        server.hostDown("cdn.example", true)
        // The refusal is cleared before the dialog's button is tapped.
        ConsentUser.reset()
        tap(dialog.findViewById(R.id.dialogButton)!!)
        waitFor { appComponent.serverConfig.currentServer.adres == "files.host.example" }
        assertEquals("files.host.example", appComponent.serverConfig.currentServer.adres)

        // Ten taps on the hidden button show the diagnostics.
        repeat(10) { tap(main.view(R.id.fakeBtn)) }
        // Only the start of the diagnostics text is checked.
        assertTrue(main.view<TextView>(R.id.serverData).text.startsWith("CurrentServer: files.host.example"))
    }
}
