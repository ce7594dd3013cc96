/*
 * Tests the categories panel of the main screen and what it loads. The panel slides between minus
 * its width and 0. Picking a category or tab changes the list and the current ListMode. Paid-only
 * tabs appear once a purchase is set, and a recreated activity still lists the categories. A
 * failing config shows a retry view whose button loads the categories. Tests open the screen
 * through MainScreen or build SplashActivity and WallpaperPreviewActivity directly, and wait on
 * the shared appComponent state.
 */
package com.cynelix.phone_wallpapers

import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.fragments.getWallpaperId
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import purchases.PurchaseRepository
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainScreenPanelTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    /** Lets the panel's 300 ms slide run to its end. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    @Test
    fun categoriesButtonSlidesThePanelIn_aCategoryOrTabShowsItsListAndSlidesItOut() {
        val main = MainScreen.open()
        settle()
        val panel = main.view<View>(R.id.categoryContainer)
        // Closed, the panel sits one width to the left; for a 300-px wide panel, translationX is
        // -300f.
        assertEquals(-panel.width.toFloat(), panel.translationX)

        main.openPanel()
        assertEquals(0f, panel.translationX)
        assertEquals(View.VISIBLE, panel.visibility)

        // Picking a row slides the panel back out, and settle lets the slide end before
        // translationX is read.
        main.pick("2"); settle()
        assertEquals(-panel.width.toFloat(), panel.translationX)

        // Kept so the wait below can tell that a new list fragment with its own view has replaced
        // the category's list.
        val categoryList = main.list
        tap(main.view(R.id.categoryFavourites))
        waitFor { main.list !== categoryList && main.list?.view != null }
        assertEquals(ListMode.Favourites, appComponent.categoriesProvider.currentListMode)
        // Nothing is added to favourites in this test, so the Favourites list is empty.
        assertEquals(0, main.listCount)

        tap(main.view(R.id.categoryAll))
        // The All tab shows category 0 in ListMode.New, and its list holds every entry of that
        // category's listaNew.
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "0" && main.listCount > 0 }
        assertEquals(ListMode.New, appComponent.categoriesProvider.currentListMode)
        assertEquals(appComponent.categoriesProvider.getCategoryContent("0")!!.listaNew.size, main.listCount)
    }

    @Test
    fun myAnimationsAndLiveWallpapersTabsShowOnlyOncePaid_liveWallpapersListsTheVideos() {
        val tabs = listOf(R.id.categoryMyAnimations, R.id.categoryLiveWallpapers)
        val unpaid = MainScreen.open()
        // Both tabs start hidden on a screen opened before any purchase.
        assertEquals(listOf(View.GONE, View.GONE), tabs.map { unpaid.view<View>(it).visibility })

        // Both the system feature and the paid flag are set before the second screen is opened.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LIVE_WALLPAPER, true)
        // PurchaseRepository is fetched from Koin's global context; setPaidForTest marks it paid
        // for the rest of this test.
        GlobalContext.get().get<PurchaseRepository>().setPaidForTest(true)
        val paid = MainScreen.open()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), tabs.map { paid.view<View>(it).visibility })
        tap(paid.view(R.id.categoryLiveWallpapers))
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "143" && paid.listCount > 0 }
        // The live wallpapers tab switches to category 143, whose content lists these four ids in
        // this order, and the list shows all four.
        assertEquals(listOf("111", "108", "105", "102"), appComponent.categoriesProvider.getCurrentCategoryContent().map { it.getWallpaperId() })
        assertEquals(4, paid.listCount)
    }

    @Test
    fun recreatedMainScreenStillListsTheCategories() {
        val main = MainScreen.open()
        // recreate destroys and rebuilds the activity; the categories must come back in the
        // rebuilt RecyclerView.
        val recreated = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, main.activity.intent).setup()
            .recreate().get()
        val categories = recreated.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { (categories.adapter?.itemCount ?: 0) > 1 }
        assertEquals(appComponent.categoriesProvider.categories.size, categories.adapter!!.itemCount)
    }

    @Test
    fun failingConfigShowsTheRetryView_retryLoadsTheCategories() {
        // Mirrors the four config addresses (the plain one and 2 to 4) to null; the test then
        // expects the retry view and no categories.
        listOf("", "2", "3", "4").forEach { server.mirror("https://config.example/android/config$it.json", null) }
        // Built directly rather than with MainScreen.open, whose wait for loaded categories would
        // only end here at its 20 s cap.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { main.findViewById<View>(R.id.retryView)?.visibility == View.VISIBLE }
        val retry = main.findViewById<View>(R.id.retryView)!!
        assertEquals(View.VISIBLE, retry.visibility)
        assertTrue(appComponent.categoriesProvider.categories.isEmpty())

        // Reset drops the mirrors, so the retry tap reaches the normal config.
        server.reset()
        tap(main.findViewById(R.id.retryButton)!!)
        val categories = main.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { (categories.adapter?.itemCount ?: 0) > 1 }
        // The retry view hides once the categories have loaded.
        assertEquals(View.GONE, retry.visibility)
        assertEquals(appComponent.categoriesProvider.categories.size, categories.adapter!!.itemCount)
    }
}
