package com.obsavo.wallpaper_support

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.cynelix.phone_wallpapers.actions.SetAsCutAction
import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import com.obsavo.wallpaper_support.helpers.getRealDeviceSizeInPixels
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SetAsCutActionTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val wallpapers = shadowOf(WallpaperManager.getInstance(activity))

    private fun setAs(option: WallpaperOption, file: File): Pair<List<Boolean>, List<ActionValues>> {
        val progress = mutableListOf<Boolean>()
        val results = mutableListOf<ActionValues>()
        SetAsCutAction(activity, ParametrizedAction { progress += it }, ParametrizedAction { results += it })
            .execute(ActionValues(7, option, file, AdAvailableOption.BEFORE))
        val end = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return progress to results
    }

    @Test
    fun cutWallpaperReachesTheChosenScreenAtScreenSize() {
        val file = File(activity.cacheDir, "wide.png")
        file.outputStream().use { Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screen = getRealDeviceSizeInPixels(activity)

        val (progress, results) = setAs(WallpaperOption.SET_ON_LOCKSCREEN, file)
        val lock = wallpapers.getBitmap(WallpaperManager.FLAG_LOCK)!!
        assertEquals(screen.x to screen.y, lock.width to lock.height)
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(listOf(true, false), progress)
        // The result reports the ad after the action.
        assertEquals(ActionValues(7, WallpaperOption.SET_ON_LOCKSCREEN, file, AdAvailableOption.AFTER), results.single())

        setAs(WallpaperOption.SET_WALLPAPER, file)
        assertEquals(screen.x, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM)!!.width)
    }

}
