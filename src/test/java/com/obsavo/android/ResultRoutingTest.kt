/*
 * Checks the result plumbing of BaseLogicActivity through a minimal LogicTestActivity. Activity
 * results must reach the action that started their request code, permission answers must reach the
 * caller registered under a code from namedProvider, and a RestoredValueHolder must keep its value
 * across recreation. Each test instance builds and sets up its own activity when the class is
 * created.
 */
package com.obsavo.android

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.obsavo.android.actions.ActionCallerCreatorImpl
import com.obsavo.android.activities.BaseLogicActivity
import com.obsavo.android.helpers.permission.PermissionActionCaller
import com.obsavo.android.logic.initializers.InitializerManger
import com.obsavo.android.restore.RestoredValueHolder
import com.obsavo.operators.actions.Action
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.actions.SetWallpaperAction
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Has no layout; its only setup is the restored holder under the key "ACTION_VALUE", with null as
 * its starting value.
 */
class LogicTestActivity : BaseLogicActivity<ViewBinding>() {
    /**
     * Set in setupInitializer, so reading it before the activity is set up throws.
     */
    lateinit var holder: RestoredValueHolder<ActionValues>

    override fun getBindingView(inflater: LayoutInflater): ViewBinding? = null

    override fun setupInitializer(initializerManager: InitializerManger, savedInstanceState: Bundle?) {
        holder = createRestoredValueHolder("ACTION_VALUE", null)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResultRoutingTest {
    private val controller = Robolectric.buildActivity(LogicTestActivity::class.java).setup()
    /**
     * A getter rather than a stored value, so after controller.recreate it returns the new
     * activity instance.
     */
    private val activity get() = controller.get()

    @Test
    fun activityResultGoesToTheActionOfItsRequestCode() {
        val answers = mutableListOf<String>()
        val setWallpaper = SetWallpaperAction(activity, activity.helper.activityResultManager,
            Action { answers += "ok" }, Action { answers += "cancel" })
        val file = File(activity.cacheDir, "w.jpg").apply { writeText("x") }

        setWallpaper.execute(file)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SetWallpaperAction.REQUEST_ID, started.requestCode)

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        // A second result for the same code still reaches the action, so routing by request code
        // is not used up by the first answer.
        activity.helper.onActivityResult(SetWallpaperAction.REQUEST_ID, Activity.RESULT_CANCELED, null)
        // An unknown request code is not handled: the helper returns false and no callback runs.
        assertFalse(activity.helper.onActivityResult(SetWallpaperAction.REQUEST_ID + 1, Activity.RESULT_OK, null))
        assertEquals(listOf("ok", "cancel"), answers)
    }

    @Test
    fun permissionAnswerIsReported() {
        val answers = mutableListOf<Boolean?>()
        val code = activity.helper.namedProvider.getNextActionCode(PermissionActionCaller::class)
        val ask = ActionCallerCreatorImpl(activity.helper.actionProvider,
            { _: Int -> PermissionActionCaller(listOf(Manifest.permission.CAMERA)) }, code)
            .onResult { answers += it }

        ask.execute(1)
        assertEquals(code, shadowOf(activity).lastRequestedPermission.requestCode)
        activity.onRequestPermissionsResult(code, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Granted at application level before the second execute, which then reports true.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        ask.execute(2)
        assertEquals(listOf<Boolean?>(false, true), answers)
    }

    @Test
    fun restoredHolderSurvivesRecreation() {
        val values = ActionValues(3, WallpaperOption.SHARE, null, AdAvailableOption.BEFORE)
        activity.holder.value = values
        controller.recreate()
        // The holder read here belongs to the recreated activity, so equality shows the value was
        // restored and not just kept on the old object.
        assertEquals(values, activity.holder.value)
    }
}
