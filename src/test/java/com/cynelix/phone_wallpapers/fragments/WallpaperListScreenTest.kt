/*
 * Exercises category 1 in the main screen's list under native Robolectric graphics. Every test
 * first calls showCategory, which turns the server's entrance image off, opens MainScreen, picks
 * the category and keeps the RecyclerView and the wallpaper ids. The helpers read the current page
 * from the layout manager's first visible position, rebind the shown page to
 * WallpaperPreviewBinding, and detect loaded pictures in Fresco's bitmap memory cache. Tests cover
 * paging with the arrows, the random button, the go-to-number dialog, the thumbnail grid's result
 * and the empty Favourites message.
 */
package com.cynelix.phone_wallpapers.fragments

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.MainScreen
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.WallpaperPreviewBinding
import com.cynelix.phone_wallpapers.previewList.PreviewListActivity
import com.cynelix.phone_wallpapers.tap
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.standin.StandInServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.getbase.floatingactionbutton.FloatingActionsMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The main screen's list of a category: category 1, five pictures (112, 109, 106, 103, 101). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WallpaperListScreenTest {
    private val server = StandInServer.start().apply { reset() }
    /**
     * Set by showCategory; reading any of these three before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainScreen
    private lateinit var list: RecyclerView
    private lateinit var ids: List<String>

    @After
    fun resetServer() = server.reset()

    private fun showCategory() {
        // No entrance image: its view would come up after three page changes.
        server.entranceImage("start", false)
        main = MainScreen.open()
        main.pick("1")
        // Two seconds of main-looper time let the list lay out before its view is looked up.
        idle()
        list = main.list!!.requireView().findViewById(R.id.recycleView)!!
        ids = appComponent.categoriesProvider.getCurrentCategoryContent().map { it.getWallpaperId() }
    }

    /**
     * Runs two seconds of main-looper work; called after each tap so posted work can finish before
     * the page is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

    /**
     * Zero-based; LinearLayoutManager gives -1 when no item is visible.
     */
    private fun page() = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    private fun pageBinding() = WallpaperPreviewBinding.bind(main.page)

    /**
     * Only View.VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
     */
    private fun visible(id: Int) = main.list!!.requireView().findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Requires the menu to be shown, then opens it through toggle rather than a tap.
     */
    private fun tapMenu(menu: FloatingActionsMenu) {
        assertTrue(menu.isShown)
        menu.toggle(); idle()
    }

    /**
     * True only once the decoded bitmap for that exact URL is in Fresco's memory cache.
     */
    private fun pictureArrived(url: String): Boolean = Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url))

    @Test
    fun categoryShowsItsWallpapersWithPictureAndIndex_buttonsShown_arrowsMoveAndHideAtTheEnds() {
        showCategory()
        assertEquals(listOf("112", "109", "106", "103", "101"), ids)
        assertEquals(ids.size, list.adapter!!.itemCount)
        val first = pageBinding()
        assertEquals("1/5", first.itemIndex.text.toString())
        // The large picture URL is the current server's imgDuze pattern with "[ID]" replaced by
        // the wallpaper id.
        val picture = appComponent.serverConfig.currentServer.imgDuze.replace("[ID]", "112")
        waitFor { pictureArrived(picture) }
        assertTrue(pictureArrived(picture))
        assertTrue(!visible(R.id.btn_previous) && visible(R.id.btn_next))
        // The preview ads are off in the config: the bar goes, the buttons stay.
        assertEquals(View.GONE, first.bottomView.visibility)
        for (button in listOf(first.randomBtn, first.previewListBtn, first.rightLabels)) assertTrue(button.isShown)
        first.rightLabels.expand(); idle()
        for (button in listOf(first.btnFavorite, first.btnDownload, first.btnShare, first.btnSetWallpaper,
                first.btnSetOnLockScreen, first.btnSetBySystem)) assertTrue(button.isShown)
        first.rightLabels.collapse(); idle()

        tap(main.inList(R.id.btn_next)); idle()
        assertEquals(1, page())
        assertEquals("2/5", pageBinding().itemIndex.text.toString())
        assertTrue(visible(R.id.btn_previous) && visible(R.id.btn_next))

        // Three more taps from page 1 reach page 4, the last of five, where the next arrow is
        // hidden.
        repeat(3) { tap(main.inList(R.id.btn_next)); idle() }
        assertEquals(4, page())
        assertTrue(visible(R.id.btn_previous) && !visible(R.id.btn_next))

        tap(main.inList(R.id.btn_previous)); idle()
        assertEquals(3, page())
    }

    @Test
    fun randomJumpsWithinTheFirstHalf_indexTapOpensTheGoToNumberDialog() {
        showCategory()
        repeat(5) {
            tapMenu(pageBinding().randomBtn)
            // With five ids, 5 / 2 is 2 in integer division, so every random jump must land on
            // page 0 or 1.
            assertTrue(page() < ids.size / 2)
        }

        fun goTo(number: String) {
            tap(pageBinding().itemIndex); idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.etb_page)!!.setText(number)
            tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE)); idle()
        }
        // Numbers typed in the dialog are one-based, so "3" gives page index 2.
        goTo("3")
        assertEquals(2, page())
        // A number past the end or no number leaves the page as it is.
        goTo("9")
        assertEquals(2, page())
        goTo("")
        assertEquals(2, page())
    }

    @Test
    fun gridShowsThumbnailsAndReturnsTheChosenWallpaper() {
        showCategory()
        tapMenu(pageBinding().previewListBtn)
        // The grid is opened for a result, so it is read from nextStartedActivityForResult.
        val started = shadowOf(main.activity).nextStartedActivityForResult
        assertEquals(PreviewListActivity::class.java.name, started.intent.component!!.className)

        val grid = Robolectric.buildActivity(PreviewListActivity::class.java, started.intent).setup().get()
        val thumbnails = grid.findViewById<RecyclerView>(R.id.recyclerView)!!
        idle()
        assertEquals(ids.size, thumbnails.adapter!!.itemCount)
        val thumbnail = appComponent.serverConfig.currentServer.getWallpaperMini("112")
        waitFor { pictureArrived(thumbnail) }
        assertTrue(pictureArrived(thumbnail))
        // Tapping the third laid-out thumbnail must finish the grid with that choice.
        tap(thumbnails.getChildAt(2))
        assertTrue(grid.isFinishing)

        val result = shadowOf(grid)
        // The grid's result code and intent are fed back to the main activity. The list must then
        // show page 2, the tapped thumbnail's position.
        shadowOf(main.activity).receiveResult(started.intent, result.resultCode, result.resultIntent); idle()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(2, page())
    }

    @Test
    fun emptyFavouritesShowItsMessage() {
        showCategory()
        tap(main.view(R.id.categoryFavourites))
        // Also waits for the list fragment's view, since the visibility checks below read views
        // from it.
        waitFor { appComponent.categoriesProvider.currentListMode == ListMode.Favourites && main.list?.view != null }
        idle()
        assertEquals(0, main.listCount)
        assertTrue(visible(R.id.no_favorite_message))
        assertTrue(!visible(R.id.btn_previous) && !visible(R.id.btn_next))
    }
}
