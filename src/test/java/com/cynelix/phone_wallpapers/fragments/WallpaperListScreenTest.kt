package com.cynelix.phone_wallpapers.fragments

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.models.Categories
import com.cynelix.core.models.CategoryContent
import com.cynelix.core.models.CategoryItem
import com.cynelix.core.models.ListMode
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.databinding.WallpaperPreviewBinding
import com.cynelix.phone_wallpapers.interfaces.OptionActionProvider
import com.cynelix.phone_wallpapers.previewList.PreviewListActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WallpaperListScreenTest {

    /** The host the list needs: it takes the wallpaper actions. */
    class HostActivity : FragmentActivity(), OptionActionProvider {
        val actions = mutableListOf<ActionValues>()
        override fun processOptionAction() = ParametrizedAction<ActionValues> { actions += it }
    }

    private val ids = listOf("101", "102", "103", "104")
    private lateinit var host: HostActivity
    private lateinit var list: RecyclerView

    private fun showCategory(mode: ListMode = ListMode.New) {
        val categories = appComponent.categoriesProvider
        categories.setCategories(Categories(listOf(CategoryItem("5", "5", "Nature", ""))))
        categories.setCategoryResult("5", CategoryContent(ids.map { "$it#5#T" }, null))
        categories.changeCurrentCategory("5")
        categories.changeListMode(mode)
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, WallpapersPreviewFragmentNew.newInstance(false, null, false), "PREVIEW")
            .commitNow()
        idle()
        list = host.findViewById<RecyclerView>(R.id.recycleView)!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

    private fun page() = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    private fun pageBinding() = WallpaperPreviewBinding.bind(list.layoutManager!!.findViewByPosition(page())!!)

    private fun visible(id: Int) = host.findViewById<View>(id)!!.visibility == View.VISIBLE

    @Test
    fun categoryShowsItsWallpapersWithImageAndIndex_arrowsMoveAndHideAtTheEnds() {
        showCategory()
        assertEquals(ids.size, list.adapter!!.itemCount)
        val first = pageBinding()
        assertEquals("1/4", first.itemIndex.text.toString())
        val image = first.previewImage.controller.toString()
        assertTrue(image, image.contains(appComponent.serverConfig.currentServer.imgDuze.replace("[ID]", "101")))
        assertTrue(!visible(R.id.btn_previous) && visible(R.id.btn_next))

        host.findViewById<View>(R.id.btn_next)!!.performClick(); idle()
        assertEquals(1, page())
        assertEquals("2/4", pageBinding().itemIndex.text.toString())
        assertTrue(visible(R.id.btn_previous) && visible(R.id.btn_next))

        repeat(3) { host.findViewById<View>(R.id.btn_next)!!.performClick(); idle() }
        assertEquals(3, page())
        assertTrue(visible(R.id.btn_previous) && !visible(R.id.btn_next))

        host.findViewById<View>(R.id.btn_previous)!!.performClick(); idle()
        assertEquals(2, page())
    }

    @Test
    fun randomJumpsWithinTheFirstHalf_indexTapOpensTheGoToNumberDialog() {
        showCategory()
        repeat(5) {
            pageBinding().randomBtn.toggle(); idle()
            assertTrue(page() < ids.size / 2)
        }

        fun goTo(number: String) {
            pageBinding().itemIndex.performClick(); idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.etb_page)!!.setText(number)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        }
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
        pageBinding().previewListBtn.toggle(); idle()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(PreviewListActivity::class.java.name, started.intent.component!!.className)

        val grid = Robolectric.buildActivity(PreviewListActivity::class.java, started.intent).setup().get()
        val thumbnails = grid.findViewById<RecyclerView>(R.id.recyclerView)!!
        idle()
        assertEquals(ids.size, thumbnails.adapter!!.itemCount)
        val thumbnail = thumbnails.getChildAt(0).findViewById<SimpleDraweeView>(R.id.imgWallpaper)!!.controller.toString()
        assertTrue(thumbnail, thumbnail.contains(appComponent.serverConfig.currentServer.getWallpaperMini("101")))
        thumbnails.getChildAt(2).performClick()
        assertTrue(grid.isFinishing)

        val result = shadowOf(grid)
        shadowOf(host).receiveResult(started.intent, result.resultCode, result.resultIntent); idle()
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(2, page())
    }

    @Test
    fun emptyFavouritesShowItsMessage() {
        showCategory(ListMode.Favourites)
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(visible(R.id.no_favorite_message))
        assertTrue(!visible(R.id.btn_previous) && !visible(R.id.btn_next))
    }
}
