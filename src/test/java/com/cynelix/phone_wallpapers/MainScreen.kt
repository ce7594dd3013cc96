package com.cynelix.phone_wallpapers

import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import com.getbase.floatingactionbutton.FloatingActionsMenu
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** Test helper: runs the main looper until [done] holds (20 s at most). */
fun waitFor(done: () -> Boolean) {
    // The 20 s cap ends a wait whose condition never holds. waitFor then returns without failing,
    // so callers assert afterwards.
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        // Runs what was posted to the main thread. The sleep gives background threads time to post
        // their results.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Test helper: what a device has as the app starts and Robolectric lacks. */
fun startAsADevice() {
    // Android makes okdownload's provider (it gives the library its context) as the app starts; Robolectric only on use.
    Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider::class.java)
    // FileProvider keeps the folders of the first app it served; a device's process starts with none.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // A device's free space, which okdownload checks before it writes (Robolectric's is none),
    ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000)
    // and a connection to the internet (Robolectric's network lacks that capability).
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    // Set on the active network, which is the one the app asks about.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
        .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
}

/** Test helper: a user's tap, which only a shown view can take. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idle() // lays out what changed
    // isShown needs the view and every parent to be visible.
    assertTrue("$view is not shown", view.isShown)
    // Catches a view that is visible but lies outside the window, such as a panel moved off the
    // screen.
    assertTrue("$view is off the screen", view.getGlobalVisibleRect(Rect()))
    // Calls the click listener directly; no touch events are sent.
    view.performClick()
}

/** Test helper: the main screen as SplashActivity opens it, with its categories loaded from the stand-in. */
class MainScreen(val activity: WallpaperPreviewActivity) {
    val categories: RecyclerView get() = activity.findViewById(R.id.recyclerViewCategories)!!

    val list: WallpapersPreviewFragmentNew?
        get() = activity.supportFragmentManager.findFragmentByTag("PREVIEW") as? WallpapersPreviewFragmentNew

    /**
     * 0 while the list fragment, its view or its adapter is missing, so waitFor can poll this
     * before the list exists.
     */
    val listCount: Int get() = list?.view?.findViewById<RecyclerView>(R.id.recycleView)?.adapter?.itemCount ?: 0

    /** Opens the categories panel, taps the row of the category [id] and waits for its list. */
    fun pick(id: String) {
        // The open panel sits at translationX 0, so any other value means it is slid out and must
        // be opened first.
        if (view<View>(R.id.categoryContainer).translationX != 0f) openPanel()
        // Only rows laid out as children are searched. Child index is mapped to adapter position,
        // and first throws if the category's row is not on screen.
        val row = (0 until categories.childCount).map { categories.getChildAt(it) }
            .first { appComponent.categoriesProvider.categories[categories.getChildAdapterPosition(it)].id == id }
        tap(row)
        // Waits for items as well, because the current category can change before its list fills.
        waitFor { appComponent.categoriesProvider.currentCategory?.id == id && listCount > 0 }
    }

    /** Taps the categories button and lets the panel's 300 ms slide run to its end. */
    fun openPanel() {
        tap(view(R.id.btnShowCategories))
        // 400 ms covers the 300 ms slide with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)!!

    /** A view of the list shown. */
    fun <T : View> inList(id: Int): T = list!!.requireView().findViewById(id)!!

    /** The page of the list that is shown. */
    val page: View
        get() = list!!.requireView().findViewById<RecyclerView>(R.id.recycleView)!!.layoutManager!!.let {
            // The first visible position is the page on screen. The !! fails if no view is laid
            // out there.
            it.findViewByPosition((it as LinearLayoutManager).findFirstVisibleItemPosition())!!
        }

    /** The next chooser started (the app's started activities are one list, the splash's start first). */
    fun nextChooser(): Intent {
        var chooser: Intent? = null
        // Each poll takes one started activity off the queue, so starts ahead of the chooser are
        // dropped. The last one taken is returned.
        waitFor { chooser = shadowOf(activity).nextStartedActivityForResult?.intent; chooser?.action == Intent.ACTION_CHOOSER }
        return chooser!!
    }

    /** Opens the shown page's action menu, taps its button [id] and closes the menu. */
    fun action(id: Int) {
        // Settles layout so that page reads the position now shown.
        shadowOf(Looper.getMainLooper()).idle()
        val page = page
        val menu = page.findViewById<FloatingActionsMenu>(R.id.right_labels)!!
        assertTrue(menu.isShown)
        // The menu's buttons are hidden while it is collapsed, and tap would reject them.
        menu.expand()
        tap(page.findViewById(id)!!)
        menu.collapse()
    }

    companion object {
        /** [tick] runs while it waits: a test that holds RxJava's clock moves it there. */
        fun open(tick: () -> Unit = {}): MainScreen {
            // Done before any activity is built, so the app's first loads already see a device's
            // storage and network.
            startAsADevice()
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The main screen gets the very intent the splash started it with.
            val next = shadowOf(splash).nextStartedActivity
            val screen = MainScreen(Robolectric.buildActivity(WallpaperPreviewActivity::class.java, next).setup().get())
            // tick runs first on each pass. More than one category plus a filled list means
            // loading has ended.
            waitFor { tick(); (screen.categories.adapter?.itemCount ?: 0) > 1 && screen.listCount > 0 }
            return screen
        }
    }
}
