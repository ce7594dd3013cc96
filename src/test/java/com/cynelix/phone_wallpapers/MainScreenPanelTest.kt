package com.cynelix.phone_wallpapers

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.ListMode
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
        waitFor { main.listCount > 0 }
        settle()
        val panel = main.view<View>(R.id.categoryContainer)
        assertEquals(-panel.width.toFloat(), panel.translationX)

        main.view<View>(R.id.btnShowCategories).performClick(); settle()
        assertEquals(0f, panel.translationX)
        assertEquals(View.VISIBLE, panel.visibility)

        main.pick("2"); settle()
        assertEquals(-panel.width.toFloat(), panel.translationX)

        val categoryList = main.list
        main.view<View>(R.id.categoryFavourites).performClick()
        waitFor { main.list !== categoryList && main.list?.view != null }
        assertEquals(ListMode.Favourites, appComponent.categoriesProvider.currentListMode)
        assertEquals(0, main.listCount)

        main.view<View>(R.id.categoryAll).performClick()
        waitFor { appComponent.categoriesProvider.currentCategory?.id == "0" && main.listCount > 0 }
        assertEquals(ListMode.New, appComponent.categoriesProvider.currentListMode)
        assertEquals(appComponent.categoriesProvider.getCategoryContent("0")!!.listaNew.size, main.listCount)
    }

    @Test
    fun myAnimationsAndLiveWallpapersTabsShowOnlyOncePaid() {
        val tabs = listOf(R.id.categoryMyAnimations, R.id.categoryLiveWallpapers)
        val unpaid = MainScreen.open()
        assertEquals(listOf(View.GONE, View.GONE), tabs.map { unpaid.view<View>(it).visibility })

        GlobalContext.get().get<PurchaseRepository>().setPaidForTest(true)
        val paid = MainScreen.open()
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), tabs.map { paid.view<View>(it).visibility })
    }

    @Test
    fun failingConfigShowsTheRetryView_retryLoadsTheCategories() {
        listOf("", "2", "3", "4").forEach { server.mirror("https://config.example/android/config$it.json", null) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val main = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        waitFor { main.findViewById<View>(R.id.retryView)?.visibility == View.VISIBLE }
        val retry = main.findViewById<View>(R.id.retryView)!!
        assertEquals(View.VISIBLE, retry.visibility)
        assertTrue(appComponent.categoriesProvider.categories.isEmpty())

        server.reset()
        main.findViewById<View>(R.id.retryButton)!!.performClick()
        val categories = main.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { (categories.adapter?.itemCount ?: 0) > 1 }
        assertEquals(View.GONE, retry.visibility)
        assertEquals(appComponent.categoriesProvider.categories.size, categories.adapter!!.itemCount)
    }
}
