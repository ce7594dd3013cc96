package com.cynelix.phone_wallpapers

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import com.cynelix.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartScreenTest {
    private val server = StandInServer.start().apply { reset() }

    @After
    fun resetServer() = server.reset()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun splashOpensTheMainScreen_categoriesComeFromTheServer_aPickedCategoryShowsItsList() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(WallpaperPreviewActivity::class.java.name, next.component!!.className)

        val main = Robolectric.buildActivity(WallpaperPreviewActivity::class.java, next).setup().get()
        val categories = main.findViewById<RecyclerView>(R.id.recyclerViewCategories)!!
        waitFor { (categories.adapter?.itemCount ?: 0) > 1 }
        assertEquals(appComponent.categoriesProvider.categories.size, categories.adapter!!.itemCount)

        val row = (0 until categories.childCount).map { categories.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.categoryName)!!.text.isNotEmpty() }
        val position = categories.getChildAdapterPosition(row)
        val picked = appComponent.categoriesProvider.categories[position].id
        row.performClick()
        waitFor { appComponent.categoriesProvider.currentCategory?.id == picked && list(main) > 0 }
        assertEquals(picked, appComponent.categoriesProvider.currentCategory?.id)
        assertTrue(list(main) > 0)
    }

    private fun list(main: WallpaperPreviewActivity): Int {
        val fragment = main.supportFragmentManager.findFragmentByTag("PREVIEW") as? WallpapersPreviewFragmentNew
        return fragment?.view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.itemCount ?: 0
    }
}
