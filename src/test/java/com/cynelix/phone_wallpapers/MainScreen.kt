package com.cynelix.phone_wallpapers

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helper: runs the main looper until [done] holds (20 s at most). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Test helper: the main screen as SplashActivity opens it, with its categories loaded from the stand-in. */
class MainScreen(val activity: WallpaperPreviewActivity) {
    val categories: RecyclerView get() = activity.findViewById(R.id.recyclerViewCategories)!!

    val list: WallpapersPreviewFragmentNew?
        get() = activity.supportFragmentManager.findFragmentByTag("PREVIEW") as? WallpapersPreviewFragmentNew

    val listCount: Int get() = list?.view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.itemCount ?: 0

    /** Taps the panel row of the category [id] and waits for its list. */
    fun pick(id: String) {
        val row = (0 until categories.childCount).map { categories.getChildAt(it) }
            .first { appComponent.categoriesProvider.categories[categories.getChildAdapterPosition(it)].id == id }
        row.performClick()
        waitFor { appComponent.categoriesProvider.currentCategory?.id == id && listCount > 0 }
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)!!

    companion object {
        fun open(): MainScreen {
            // Android makes okdownload's provider (it gives the library its context) as the app starts; Robolectric only on use.
            Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider::class.java)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val next = shadowOf(splash).nextStartedActivity
            val screen = MainScreen(Robolectric.buildActivity(WallpaperPreviewActivity::class.java, next).setup().get())
            waitFor { (screen.categories.adapter?.itemCount ?: 0) > 1 }
            return screen
        }
    }
}
