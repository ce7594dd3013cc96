/*
 * Exercises two preview screens besides the main list, both fed from category 2 of a MainScreen.
 * One is WallpapersPreviewFragment, a ViewPager screen added on top of the activity. The other is
 * WallpaperPageAdapter on a ViewPager2 added by hand. Both tests check that a page shows its index
 * and that its download button makes the main screen ask for storage permission. The first test
 * also checks that ten clicks on a hidden view open LogActivity with logged messages.
 */
package com.cynelix.phone_wallpapers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.fragments.SingleWallpaperItem
import com.cynelix.phone_wallpapers.fragments.WallpaperPageAdapter
import com.cynelix.standin.StandInServer
import com.getbase.floatingactionbutton.FloatingActionsMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OlderPreviewScreensTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    /**
     * True once the activity's last permission request includes WRITE_EXTERNAL_STORAGE, and false
     * when no request was made; these tests never grant it, so a download asks for it.
     */
    private fun askedForStorage(main: MainScreen) =
        shadowOf(main.activity).lastRequestedPermission?.requestedPermissions
            ?.contains("android.permission.WRITE_EXTERNAL_STORAGE") == true

    @Test
    fun pagerFragmentShowsTheCategoryAsPages_downloadReachesTheMainScreen_tenTapsOpenTheLog() {
        val main = MainScreen.open().apply { pick("2") }
        // The number of wallpapers in category 2; the pager must show one page per wallpaper.
        val count = appComponent.categoriesProvider.getCurrentCategoryContent().size
        val fragment = WallpapersPreviewFragment()
        // Added over the main screen under its own tag, so the main list's PREVIEW fragment stays
        // in place.
        main.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "OLDER").commitNow()
        val pager = fragment.requireView().findViewById<ViewPager>(R.id.pager)!!
        waitFor { pager.adapter?.count == count }
        assertEquals(count, pager.adapter!!.count)

        tap(fragment.requireView().findViewById(R.id.btn_next)!!)
        val adapter = pager.adapter as FragmentStateViewPageAdapter
        waitFor { adapter.getItem(1).view != null }
        assertEquals(1, pager.currentItem)
        val page = adapter.getItem(1).requireView()
        // The index text is 1-based, so the page at index 1 reads 2/count.
        assertEquals("2/$count", page.findViewById<TextView>(R.id.itemIndex)!!.text.toString())

        // There is no storage request before the click, so a later one can only come from the
        // download.
        assertTrue(!askedForStorage(main))
        // The pager's slide is drawn by the device, which Robolectric doesn't run: the page is tapped as it stands.
        page.findViewById<FloatingActionsMenu>(R.id.right_labels)!!.expand()
        // Clicked directly, because tap would also check that the view lies on the screen; isShown
        // is still asserted.
        page.findViewById<View>(R.id.btn_download)!!.apply { assertTrue(isShown) }.performClick()
        waitFor { askedForStorage(main) }
        assertTrue(askedForStorage(main))

        val hidden = fragment.requireView().findViewById<View>(R.id.fakeText)!!
        // Ten clicks on the hidden fakeText view start LogActivity.
        repeat(10) { hidden.performClick() }
        val log = shadowOf(main.activity).nextStartedActivity
        assertEquals(LogActivity::class.java.name, log.component!!.className)
        val messages = Robolectric.buildActivity(LogActivity::class.java, log).setup().get()
            .findViewById<TextView>(R.id.messages)!!.text.toString()
        // messages doubles as the failure message, so a failing run prints the log it got.
        assertTrue(messages, messages.contains("Pobieranie plików JSON"))
    }

    @Test
    fun viewPager2PageShowsItsWallpaper_downloadReachesTheMainScreensList() {
        val main = MainScreen.open().apply { pick("2") }
        // The items come from the list's own view model, so the ViewPager2 pages show the same
        // wallpapers as category 2.
        val items = main.list!!.viewModel.getWallpapersForCategory()
        val pager = ViewPager2(main.activity)
        main.activity.addContentView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager.adapter = WallpaperPageAdapter(main.activity, items)
        waitFor { main.activity.supportFragmentManager.fragments.any { it is SingleWallpaperItem && it.view != null } }
        val page = main.activity.supportFragmentManager.fragments.first { it is SingleWallpaperItem }.requireView()
        // The first page's index text must equal the first item's wallpaperData.position exactly.
        assertEquals(items[0].wallpaperData.position, page.findViewById<TextView>(R.id.itemIndex)!!.text.toString())

        assertTrue(!askedForStorage(main))
        page.findViewById<FloatingActionsMenu>(R.id.right_labels)!!.expand()
        tap(page.findViewById(R.id.btn_download)!!)
        waitFor { askedForStorage(main) }
        assertTrue(askedForStorage(main))
    }
}
