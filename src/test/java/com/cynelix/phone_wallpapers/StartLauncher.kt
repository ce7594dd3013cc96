package com.cynelix.phone_wallpapers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cynelix.core.dagger.appComponent
import com.cynelix.phone_wallpapers.fragments.getWallpaperId
import com.cynelix.standin.StandInServer
import com.facebook.drawee.backends.pipeline.Fresco
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command; not a test (surefire's default includes skip this name). It does
 * the host's part under Robolectric and no more: starts the stand-in server, launches
 * SplashActivity (-DnotificationUrl=... is given to it as a notification's URL), follows each
 * activity it starts, prints what each screen shows (texts on screen with their view id names) and
 * saves a PNG of it under target/start/ where Robolectric's native graphics draw it. On the main
 * screen it opens the categories panel and picks a category (-Dcategory=id, else the first one
 * besides New and the one shown).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    /**
     * Counts the calls to show(), not activities: it numbers the picture files and caps the run,
     * and the main screen alone adds three.
     */
    private var screen = 0

    @Test
    fun start() {
        StandInServer.start()
        startAsADevice()
        var intent: Intent? = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        System.getProperty("notificationUrl")?.let { intent!!.data = Uri.parse(it) }
        // The loop ends when an activity starts nothing more, or after five shown screens, so a
        // chain of activities that keeps starting others still stops.
        while (intent != null && screen < 5) {
            // Only explicit intents can be followed, because the activity class is read from the
            // started intent's component.
            val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            if (activity is WallpaperPreviewActivity) {
                val main = MainScreen(activity)
                // This needs more than one category and a non-empty list, so that a category
                // besides the shown one exists to pick.
                waitFor { (main.categories.adapter?.itemCount ?: 0) > 1 && main.listCount > 0 }
                awaitFirstPicture()
                show(activity, "main screen")
                main.openPanel()
                show(activity, "categories panel")
                val shown = appComponent.categoriesProvider.currentCategory?.id
                // Without -Dcategory this takes the first category that is neither id "0" nor the
                // shown one; first() throws if there is none.
                val category = System.getProperty("category")
                    ?: appComponent.categoriesProvider.categories.first { it.id != shown && it.id != "0" }.id
                main.pick(category)
                awaitFirstPicture()
                show(activity, "category $category picked")
            } else {
                // Other screens only get the main looper drained, so whatever they posted at start
                // has run before they are printed.
                shadowOf(Looper.getMainLooper()).idle()
                show(activity, "started")
            }
            // This is null when the activity started nothing, which ends the loop.
            intent = shadowOf(activity).nextStartedActivity
        }
    }

    /** Waits for the picture of the list's first page. */
    private fun awaitFirstPicture() {
        // An empty list returns at once, with nothing to wait for.
        val id = appComponent.categoriesProvider.getCurrentCategoryContent().firstOrNull()?.getWallpaperId()
        // Filling imgDuze's "[ID]" with the id, e.g. 112, must give the URI the page asks Fresco
        // for, or the cache check below never comes true.
        val picture = Uri.parse(appComponent.serverConfig.currentServer.imgDuze.replace("[ID]", id ?: return))
        waitFor { Fresco.getImagePipeline().isInBitmapMemoryCache(picture) }
        // Then the pipeline hands it to the page on the main thread.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun show(activity: Activity, what: String) {
        // Files are named in order, e.g. "1-SplashActivity".
        val name = "${++screen}-${activity.javaClass.simpleName}"
        println("== $name: $what")
        val root = activity.window.decorView
        printTexts(root)
        try {
            // createBitmap throws for a zero width or height, e.g. a root not laid out; the catch
            // lets the run go on without a picture.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // A first drawing starts the fades that run as they are drawn (Fresco's fade-in); the second shows them done.
            root.draw(Canvas(bitmap))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // Clears the half-faded first drawing so it doesn't show through the second.
            bitmap.eraseColor(0)
            root.draw(Canvas(bitmap))
            // Falls back to the working directory when basedir isn't set.
            val file = File(System.getProperty("basedir", "."), "target/start/$name.png")
            file.parentFile!!.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   picture: $file")
        } catch (e: Throwable) {
            println("   no picture: $e")
        }
    }

    private fun printTexts(view: View) {
        // Hidden or fully transparent views are skipped along with all their children.
        if (!view.isShown || view.alpha == 0f) return
        // Only texts with some part on screen are printed; getGlobalVisibleRect is false for views
        // clipped entirely away.
        if (view is TextView && view.text.isNotBlank() && view.getGlobalVisibleRect(Rect())) {
            // Ids with no resource entry print as their number.
            val id = if (view.id == View.NO_ID) "(no id)" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("${view.id}")
            println("   $id: ${view.text}")
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
