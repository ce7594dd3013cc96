/*
 * Drives the main screen's ads through MainScreen against StandInServer. It counts interstitials
 * shown as the user pages with the next button. It checks that a download shows one interstitial
 * and then saves the file, and that refused consent shows a dialog whose button retries.
 * ShownInterstitials and ConsentUser hold static state, so they are reset before and after each
 * test, and the server is reset as each test class instance is made and after each test.
 */
package com.cynelix.phone_wallpapers

import android.Manifest
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.fragments.getWallpaperId
import com.cynelix.standin.StandInServer
import com.google.android.gms.ads.interstitial.ShownInterstitials
import com.google.android.ump.ConsentUser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.time.Duration

/** The main screen's ads: consent first, then page-change and before-action interstitials. */
@RunWith(RobolectricTestRunner::class)
class MainScreenAdsTest {
    /**
     * Started when the test instance is made and reset at once, so config fields set by an earlier
     * test don't carry over.
     */
    private val server = StandInServer.start().apply { reset() }

    @Before
    fun setUp() {
        ShownInterstitials.reset()
        ConsentUser.reset()
    }

    @After
    fun tearDown() {
        server.reset()
        ConsentUser.reset()
    }

    /**
     * Runs the main-looper tasks due within the next 500 ms, so delayed posts from a tap have run
     * before the next assertion.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The root list, shown once consent let an ad load; the storage permission is granted. */
    private fun openWithAds(): MainScreen {
        // No entrance image: its view comes up after three page changes (EntranceExitTest shows it).
        server.entranceImage("start", false)
        val main = MainScreen.open()
        // Granted after opening, so the download action goes ahead instead of asking for storage,
        // as OlderPreviewScreensTest shows it does without the grant.
        shadowOf(main.activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        settle()
        return main
    }

    private fun MainScreen.listView() = list!!.requireView()

    /**
     * The index of the first visible item, i.e. the page shown; it starts at 0, so three taps on
     * next give 3.
     */
    private fun MainScreen.page() =
        (listView().findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    @Test
    fun theConfiguredNumberOfPageChangesShowsAnInterstitialAndTheListGoesOn() {
        // Sets the config field that the app reads as fullAdOnPageChanges, as the assertion just
        // below confirms.
        server.configField("reklamaFullIlosc", "3")
        val main = openWithAds()
        assertEquals(3, appComponent.serverConfig.ads.fullAdOnPageChanges)
        // No ad is counted before any of the first three taps; the count is checked only after the
        // third.
        repeat(3) {
            assertEquals(0, ShownInterstitials.count())
            tap(main.inList(R.id.btn_next))
            settle()
        }
        assertEquals(1, ShownInterstitials.count())
        // The interstitial doesn't hold back the page change: after three taps the list is on page
        // 3.
        assertEquals(3, main.page())

        // A fourth page change leaves the count at one, so ads don't follow every page once the
        // threshold is passed.
        tap(main.inList(R.id.btn_next))
        settle()
        assertEquals(4, main.page())
        assertEquals(1, ShownInterstitials.count())
    }

    @Test
    fun downloadWithAnAdBeforeShowsTheAdThenSavesTheWallpaper() {
        val main = openWithAds()
        // The wallpaper on the shown page; its file is deleted first, so a non-empty file can only
        // come from this download.
        val id = appComponent.categoriesProvider.getCurrentCategoryContent()[main.page()].getWallpaperId()
        val file = appComponent.fileManager.getDownloadedWallpaperFile(id)
        file.delete()

        main.action(R.id.btn_download)
        // waitFor gives up after 20 s without failing, so the assertTrue after it is what fails a
        // download that never ends.
        waitFor { file.length() > 0 }
        assertEquals(1, ShownInterstitials.count())
        assertTrue(file.length() > 0)
        // The download has ended once the gallery is told of the saved copy.
        waitFor { ShadowMediaScannerConnection.getSavedPaths().isNotEmpty() }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isNotEmpty())
    }

    @Test
    fun refusedConsentShowsTheRetryDialog_consentOnRetryLetsAdsShow() {
        server.configField("reklamaFullIlosc", "3")
        server.entranceImage("start", false)
        // Consent is refused from the start, so the test expects the consent dialog instead of
        // ads.
        ConsentUser.setAnswer(ConsentUser.Answer.REFUSES)
        val main = MainScreen.open()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.activity.getString(R.string.consent_required), dialog.findViewById<TextView>(R.id.dialogMessage)!!.text.toString())

        shadowOf(main.activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Back to the answer that setUp starts every test with, before the retry is tapped.
        ConsentUser.reset()
        tap(dialog.findViewById(R.id.dialogButton)!!)
        settle()
        assertFalse(dialog.isShowing)
        // Once the retry is answered with consent, three page changes show one interstitial, as in
        // the first test.
        repeat(3) { tap(main.inList(R.id.btn_next)); settle() }
        assertEquals(1, ShownInterstitials.count())
    }
}
