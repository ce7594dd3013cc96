/*
 * Drives the My animations tab of MainScreen and OwnWallpaperActivity against StandInServer
 * through the life of an own wallpaper. Depending on the server config, the add buttons either
 * open a picker or camera or only show a toast. The tests then cover uploading an image with its
 * prompt, timed status polling up to the mp4 download and preview, and a failing upload that keeps
 * the creator open. They also cover the interstitial on a later send, and resend and delete from a
 * list row. Timed work runs on a TestScheduler that moves only when a test advances or triggers
 * it, while io work and the app's executors run inline. fileManager and manager come from the
 * global Koin context, so their state is what the screens read and write.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cynelix.core.FileManager
import com.cynelix.core.dagger.appComponent
import com.cynelix.core.queries.server.ServerConfigService
import com.cynelix.phone_wallpapers.MainScreen
import com.cynelix.phone_wallpapers.R
import com.cynelix.phone_wallpapers.ads.AdsProvider
import com.cynelix.phone_wallpapers.fragments.PreviewItem
import com.cynelix.phone_wallpapers.fragments.WallpapersPreviewFragmentNew
import com.cynelix.phone_wallpapers.Trampoline
import com.cynelix.phone_wallpapers.tap
import com.cynelix.phone_wallpapers.waitFor
import com.cynelix.standin.StandInServer
import com.google.android.gms.ads.interstitial.ShownInterstitials
import com.mikepenz.fastadapter.FastAdapter
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import purchases.PurchaseRepository

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OwnWallpapersScreensTest {
    private val server = StandInServer.start()
    /**
     * Installed as the computation scheduler in setUp; anything scheduled there runs only when the
     * test calls advanceTimeBy or triggerActions.
     */
    private val time = TestScheduler()
    private lateinit var fileManager: FileManager
    private lateinit var manager: OwnWallpaperManager

    @Before
    fun setUp() {
        server.reset()
        // The shown-interstitial count is reset so the ad test counts only its own.
        ShownInterstitials.reset()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { time }
        // Loaded before any screen is opened, so use cases built from Koin get Trampoline for both
        // executor types.
        loadKoinModules(module {
            single<ThreadExecutor> { Trampoline }
            single<PostExecutionThread> { Trampoline }
        })
        fileManager = GlobalContext.get().get()
        manager = GlobalContext.get().get()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    /**
     * Advances the main looper by 20 ms, running the UI work posted within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)

    private lateinit var main: MainScreen

    /** The main screen's My animations tab, which shows once paid. */
    private fun showList(): Pair<Activity, OwnWallpapersMainFragment> {
        GlobalContext.get().get<PurchaseRepository>().setPaidForTest(true)
        // triggerActions runs only the actions already due at the scheduler's current time,
        // without moving its clock.
        main = MainScreen.open { time.triggerActions() }
        tap(main.view(R.id.categoryMyAnimations))
        return main.activity to shown()
    }

    /** The My animations list the main screen shows now. */
    private fun shown(): OwnWallpapersMainFragment {
        // The as? cast yields null while another fragment holds the "PREVIEW" tag, so waitFor
        // keeps waiting instead of throwing.
        fun fragment() = main.activity.supportFragmentManager.findFragmentByTag("PREVIEW") as? OwnWallpapersMainFragment
        waitFor { fragment()?.view != null }
        idle()
        return fragment()!!
    }

    private fun <V : View> OwnWallpapersMainFragment.view(id: Int) = requireView().requireViewById<V>(id)

    private fun item(fragment: OwnWallpapersMainFragment): View {
        val list = fragment.view<RecyclerView>(R.id.recycleView)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun creator(image: File): Activity {
        // A 90 by 160 JPEG at quality 90 is written, so the creator receives a readable image file
        // through its imageUri extra.
        image.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent().putExtra("imageUri", Uri.fromFile(image))
        return Robolectric.buildActivity(OwnWallpaperActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun Activity.send(prompt: String) {
        requireViewById<EditText>(R.id.promptText).setText(prompt)
        tap(requireViewById(R.id.btnSend))
        idle()
    }

    @Test
    fun addingAnImageOnlyWhenTheConfigEnablesItThenPickOrPhotoOpensTheCreator() {
        val config = GlobalContext.get().get<ServerConfigService>()
            .getServersContentRxSingle("https://config.example/android/config.json").blockingGet().body()!!
        val (host, fragment) = showList()
        // Only areOwnWallpapersWorking differs from the served config, so the toast below follows
        // from that flag alone.
        appComponent.serverConfig.setConfig(config.copy(areOwnWallpapersWorking = false))
        tap(fragment.view(R.id.btnAddPhoto))
        assertEquals(host.getString(R.string.own_wallpapers_unavailable), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(host).nextStartedActivity)

        // Restoring the served config makes the same tap open the picker, so the served config has
        // the flag on.
        appComponent.serverConfig.setConfig(config)
        tap(fragment.view(R.id.btnAddPhoto))
        idle()
        val picker = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        val picked = Uri.parse("content://media/external/images/1")
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        val creator = shadowOf(host).nextStartedActivity
        assertEquals(OwnWallpaperActivity::class.java.name, creator.component!!.className)
        assertEquals(picked, creator.getParcelableExtra<Uri>("imageUri"))

        // the camera writes into a file of the app, shared through <pkg>.fileprovider
        tap(fragment.view(R.id.btnTakePhoto))
        idle()
        val camera = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        assertEquals("com.cynelix.phone_wallpapers.fileprovider", camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.authority)
    }

    @Test
    fun sentCropIsPolledUntilReadyThenItsMp4IsDownloadedAndItOpensItsPreview() {
        val creator = creator(File(host().cacheDir, "picked.jpg"))
        creator.send("waterfall river")
        // The server records one upload, keyed by the id the app then uses for its local image
        // file.
        val (id, upload) = server.uploads().entries.single()
        assertEquals("waterfall river", (upload["fields"] as Map<*, *>)["opis"])
        assertTrue((upload["image"] as ByteArray).isNotEmpty())
        assertTrue(creator.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(creator).resultCode)
        assertTrue(fileManager.getOwnWallpaperImageFile(id).exists())

        showList()
        // Moves the TestScheduler clock 34 seconds ahead, which runs the timed status checks
        // queued on it; the main looper is then idled so their results reach the UI.
        time.advanceTimeBy(34, TimeUnit.SECONDS)
        idle()
        assertEquals(listOf(OwnWallpaperSet(id, true, true)), manager.getOwnWallpapers())
        assertTrue(fileManager.getOwnWallpaperMp4file(id).length() > 0)
        // Fetched again instead of reusing the fragment showList returned, and awaited until its
        // view exists.
        val fragment = shown()

        tap(item(fragment))
        idle()
        val preview = fragment.childFragmentManager.findFragmentByTag("PREVIEW") as WallpapersPreviewFragmentNew
        assertTrue(preview.isOwnWallpaper)
        assertEquals(id, preview.startWallpaperId)
        // The preview pages through the own wallpaper alone.
        val pages = preview.requireView().findViewById<RecyclerView>(R.id.recycleView)!!.adapter as FastAdapter<*>
        assertEquals(listOf(id), (0 until pages.itemCount).map { (pages.getItem(it) as PreviewItem).wallpaperData.wallpaperId })
    }

    @Test
    fun failingServerKeepsTheCreatorOpenAndTheSecondSendOfTheDayGoesThroughTheAd() {
        // An ad is loaded first, so the second send has one to show.
        GlobalContext.get().get<AdsProvider>().loadAd()
        val creator = creator(File(host().cacheDir, "picked.jpg"))
        // With the upload host down the send fails: the creator stays open, hides its loading view
        // and records nothing in the manager.
        server.hostDown("uploads.example", true)
        creator.send("")
        assertFalse(creator.isFinishing)
        assertEquals(View.GONE, creator.requireViewById<View>(R.id.loadingView).visibility)
        assertTrue(manager.getOwnWallpapers().isEmpty())

        server.hostDown("uploads.example", false)
        creator.send("")
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // setUp reset the count, so this single interstitial covers both sends.
        assertEquals(1, ShownInterstitials.count())
        // The only upload recorded comes from the second send, with its prompt field passed
        // through as typed.
        assertEquals("", (server.uploads().values.single()["fields"] as Map<*, *>)["opis"])
        assertTrue(creator.isFinishing)
    }

    @Test
    fun resendReopensTheCreatorWithTheSavedImageAndDeleteRemovesTheFiles() {
        manager.addOwnWallpapers("9001")
        val files = listOf(fileManager.getOwnWallpaperImageFile("9001"), fileManager.getOwnWallpaperMp4file("9001"))
        files.forEach { it.writeText("x") }
        // Both files exist before the status update, so the delete step can check that it removes
        // them.
        manager.updateOwnWallpapersStatuses(listOf(com.ixvoro.ownWallpapers.StatusResult("9001", com.ixvoro.ownWallpapers.StatusResponse(true, "gotowy", null))))
        val (host, fragment) = showList()

        tap(item(fragment).requireViewById(R.id.btnResend))
        idle()
        // Resend hands the creator the Uri of the saved image file for 9001.
        assertEquals(Uri.fromFile(files[0]), shadowOf(host).nextStartedActivity.getParcelableExtra<Uri>("imageUri"))

        tap(item(fragment).requireViewById(R.id.btnDelete))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        idle()
        assertTrue(manager.getOwnWallpapers().isEmpty())
        assertTrue(files.none { it.exists() })
        assertEquals(View.VISIBLE, fragment.view<View>(R.id.noFavoriteMessage).visibility)
    }

    /**
     * The app context from appComponent, used here only for its cacheDir.
     */
    private fun host() = appComponent.context
}
