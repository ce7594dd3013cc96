/*
 * Runs SetMp4WallpaperAction on a bare activity with the system-intent option and an mp4 file,
 * then checks three effects. The file's path is saved in VideoWallpaperStore, a chooser is started
 * for result that wraps the live-wallpaper picker for VideoWallpaperService, and the cancel
 * callback runs when that request code gets RESULT_CANCELED. A VideoWallpaperService engine built
 * afterwards must play the same file through the stored path.
 */
package com.cynelix.phone_wallpapers.mp4

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.SurfaceView
import com.cynelix.phone_wallpapers.VideoWallpaperStore
import com.cynelix.phone_wallpapers.actions.SetMp4WallpaperAction
import com.obsavo.android.activities.ActivityResultManager
import com.obsavo.android.dagger.Store
import com.obsavo.operators.actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Runs under plain android.app.Application, so the app's own Application class is not created for
 * this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VideoWallpaperTest {

    @Test
    fun settingMp4StoresPathOpensChooserAndEnginePlaysIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<String>()
        val results = ActivityResultManager()
        val action = SetMp4WallpaperAction(activity, results, Action { answers += "ok" }, Action { answers += "cancel" })
        // The content only needs to exist; the test checks paths and URIs, never what the engine
        // decodes.
        val file = File(activity.cacheDir, "v.mp4").apply { writeText("x") }

        action.execute(ActionValues(1, WallpaperOption.SET_BY_SYSTEM_INTENT, file, AdAvailableOption.OFF, isMp4 = true))

        assertEquals(file.absolutePath, VideoWallpaperStore(Store(activity)).getCurrentVideoWallpaperPath())
        val started = shadowOf(activity).nextStartedActivityForResult
        val picker = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(ComponentName(activity, VideoWallpaperService::class.java),
            picker.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // The result goes straight into the ActivityResultManager the action was given, under the
        // request code it started with, so routing depends only on that code.
        results.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
        // Exactly one callback ran, the cancel one.
        assertEquals(listOf("cancel"), answers)

        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        val engine = service.onCreateEngine() as VideoWallpaperService.VideoEngine
        engine.onSurfaceCreated(SurfaceView(activity).holder)
        assertEquals(Uri.fromFile(file), engine.player!!.currentMediaItem!!.localConfiguration!!.uri)
        engine.onDestroy()
    }
}
