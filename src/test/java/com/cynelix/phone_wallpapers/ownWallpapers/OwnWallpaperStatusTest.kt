/*
 * Checks that OwnWallpaperViewModel.checkOwnWallpapersOnStart asks the status API only about
 * wallpapers not yet downloaded, and how each answer changes what OwnWallpaperManager stores. The
 * API is a local object that records every id it is asked about. Io work runs on the trampoline
 * scheduler, so the check finishes before the assertions run. Three wallpapers are set up in
 * order: one already marked "Pobrany" with its mp4 written, one the API answers with "Gotowy", and
 * one it answers with "w kolejce".
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import org.robolectric.RuntimeEnvironment
import com.cynelix.core.FileManager
import com.cynelix.phone_wallpapers.Trampoline
import com.ixvoro.ownWallpapers.DownloadOwnWallpaperUseCase
import com.ixvoro.ownWallpapers.OwnWallpaperStatusesUseCase
import com.ixvoro.ownWallpapers.ResponseData
import com.ixvoro.ownWallpapers.StatusResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OwnWallpaperStatusTest {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    @Test
    fun onlyGotowyIsGeneratedAndDownloadedItemsAreNotPolled() {
        // resetRx undoes this after the test, so the scheduler override does not leak into other
        // tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        val fileManager = FileManager(app, "test")
        val asked = mutableListOf<String>()
        val api = object : OwnWallpapersApi {
            override fun uploadImage(
                foto: MultipartBody.Part, prompt: RequestBody, resolution: RequestBody, language: RequestBody,
                unique: RequestBody, appVersion: RequestBody, token: RequestBody,
            ): Single<ResponseData> = Single.error(UnsupportedOperationException())

            override fun getStatus(url: String): Single<StatusResponse> {
                // For example, a URL ending in status_id=ready gives the id "ready" and the answer
                // "Gotowy".
                val id = url.substringAfter("status_id=")
                asked += id
                return Single.just(StatusResponse(true, if (id == "ready") "Gotowy" else "w kolejce", null))
            }
        }
        val manager = OwnWallpaperManager(app, fileManager)
        listOf("done", "ready", "queued").forEach { manager.addOwnWallpapers(it) }
        // "done" was generated and its mp4 is on the device
        manager.updateOwnWallpapersStatuses(listOf(com.ixvoro.ownWallpapers.StatusResult("done", StatusResponse(true, "gotowy", null))))
        fileManager.getOwnWallpaperMp4file("done").writeText("mp4")
        manager.updateOwnWallpapersStatuses(listOf(com.ixvoro.ownWallpapers.StatusResult("done", StatusResponse(true, "Pobrany", null))))

        OwnWallpaperViewModel(
            app, manager, OwnWallpaperStatusesUseCase(api, Trampoline, Trampoline),
            DownloadOwnWallpaperUseCase(app, fileManager, Trampoline, Trampoline), fileManager
        ).checkOwnWallpapersOnStart(false)

        // "done" is never asked about, and the other two are asked about in the order they were
        // added.
        assertEquals(listOf("ready", "queued"), asked)
        // An empty id list gives an empty result.
        assertEquals(emptyList<Any>(), OwnWallpaperStatusesUseCase(api, Trampoline, Trampoline).execute(emptyList()).blockingGet())
        assertEquals(
            listOf(OwnWallpaperSet("done", true, true), OwnWallpaperSet("ready", true, false), OwnWallpaperSet("queued")),
            manager.getOwnWallpapers()
        )
    }
}
