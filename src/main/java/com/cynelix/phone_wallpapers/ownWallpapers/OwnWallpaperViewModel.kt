/*
 * Runs the user's own-wallpaper flow: it starts image picking or camera capture, passes the chosen
 * URI to the creator screen through single-shot events, and tracks server-side generation. Ids of
 * wallpapers not yet both generated and downloaded come from getItemsToCheck and are sent to the
 * status use case, either once or in a 30-second poll. Each status batch is written to the
 * manager, and ready items are downloaded. The camera flow needs startUploadProcess(TakePhoto)
 * before uploadPhoto, since only the former sets photoUri.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import com.ixvoro.ownWallpapers.DownloadOwnWallpaperUseCase
import com.ixvoro.ownWallpapers.StatusResult
import com.ixvoro.ownWallpapers.OwnWallpaperStatusesUseCase

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider

import com.cynelix.core.FileManager

import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.livedata.call
import com.obsavo.viewmodel.AbstractViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy

import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class OwnWallpaperViewModel(
    private val context: Context,
    private val ownWallpaperManager: OwnWallpaperManager,
    private val ownWallpaperStatusesUseCase: OwnWallpaperStatusesUseCase,
    private val downloadOwnWallpaperUseCase: DownloadOwnWallpaperUseCase,
    private val fileManager: FileManager

) : AbstractViewModel() {

    val requestSelectImage: SingleLiveEvent<Unit> = SingleLiveEvent()

    val reloadOwnWallpapers: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * photoFile and photoUri are written only by the photoImageUri getter, so both stay null until
     * a TakePhoto request.
     */
    private var photoFile: File? = null

    private var photoUri: Uri? = null

    val showOwnWallpapers: SingleLiveEvent<List<OwnWallpaperSet>> = SingleLiveEvent()

    enum class Process {
        AddImage,
        TakePhoto
    }

    val requestTakePhoto: SingleLiveEvent<Uri> = SingleLiveEvent()

    val requestOwnWallpaperCreator: SingleLiveEvent<Uri> = SingleLiveEvent()

    val showProgress: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Overwritten by every startUploadProcess call; "Animate" holds only until the first one.
     */
    var prompt = "Animate"

    /**
     * Read by the polling loop after each result; clearing it ends the poll after the next
     * emission, and completion clears it again.
     */
    val isCheckingTurnOn = AtomicBoolean(false)

    /**
     * Errors are ignored; on success the statuses are saved first, then ready items are
     * downloaded, with reload passed on.
     */
    fun checkOwnWallpapersOnStart(reload: Boolean) {
        val itemsToCheck = getItemsToCheck()
        launch {
            ownWallpaperStatusesUseCase.execute(itemsToCheck).subscribeBy(
                {},
                {
                    ownWallpaperManager.updateOwnWallpapersStatuses(it)
                    downloadOwnWallpaperMp4(it, reload)
                }
            )
        }
    }

    // Polls the statuses every 30 seconds until nothing is left to check or checking is turned off.
    fun checkStatuses(checkFromTimeToTime: Boolean) {
        isCheckingTurnOn.set(checkFromTimeToTime)
        launch {
            // An initial delay of 0 makes the first check run at once.
            Observable.interval(0, 30, TimeUnit.SECONDS)
                .flatMapSingle {
                    val list = getItemsToCheck()
                    if (list.isEmpty()) {
                        Single.just(emptyList())
                    } else {
                        // Progress shows only when ids are pending; the 2-second delay holds each
                        // result back before onNext hides it again.
                        showProgress.postValue(true)
                        ownWallpaperStatusesUseCase.execute(list).delay(2000, TimeUnit.MILLISECONDS)
                    }
                }
                .takeUntil {
                    // takeUntil passes the item to onNext before testing, so the statuses just
                    // saved count here; an empty batch completes the stream.
                    getItemsToCheck().isEmpty() || !isCheckingTurnOn.get()
                }.subscribeBy(
                    {
                        Log.d("ASDASD", "checkStatuses onError: ",it)
                        showProgress.postValue(false)
                    },
                    {
                        isCheckingTurnOn.set(false)
                        showProgress.postValue(false)
                    },
                    {
                        Log.d("ASDASD", "checkStatuses onNext: "+it)
                        ownWallpaperManager.updateOwnWallpapersStatuses(it)
                        downloadOwnWallpaperMp4(it, true)
                        showProgress.postValue(false)
                    }
                )
        }
    }

    /**
     * The poll always passes reload = true, so the list is reposted after each download.
     */
    private fun downloadOwnWallpaperMp4(statusResults: List<StatusResult>, reload: Boolean) {
        val ownWallpaperStatusResults: MutableList<StatusResult> =
            statusResults.filter {
                // Only results whose status reads "gotowy", in any letter case, are downloaded; a
                // null response or info drops the item.
                it.response?.info?.equals("gotowy", ignoreCase = true) == true
            }.toMutableList()

        Log.d("ASDASD", "downloadOwnWallpaperMp4: $ownWallpaperStatusResults")
        if (ownWallpaperStatusResults.isEmpty()) {
            return
        }
        launch {
            // The use case emits pairs; only firsts whose second is non-null are written back, and
            // download errors are ignored.
            downloadOwnWallpaperUseCase.execute(ownWallpaperStatusResults).subscribeBy({}, {
                ownWallpaperManager.updateOwnWallpapersStatuses(
                    it.filter { it.second != null }.map { it.first }
                )
                if (reload) {
                    loadWallpapers()
                }
            })
        }
    }

    /**
     * An item stays pending until both flags are true, e.g. generated but not downloaded is still
     * checked.
     */
    private fun getItemsToCheck(): List<String> {
        return ownWallpaperManager.getOwnWallpapers()
            .filter { !(it.wasGenerated && it.wasDownloaded) }
            .map { it.id }
    }

    /**
     * Each read creates a new temp file and replaces photoFile and photoUri, so it must be read
     * once per capture; the authority must match the app's FileProvider declaration.
     */
    private val photoImageUri: Uri
        get() {
            val imageFile = checkNotNull(createImageFile(context)) { "Cannot create image file" }
            photoFile = imageFile
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                imageFile)
            photoUri = uri
            return uri
        }

    fun createImageFile(
        context: Context): File {
        // createTempFile inserts a unique part between "photo_" and ".jpg"; with a null directory
        // it falls back to the system temp folder.
        return File.createTempFile("photo_", ".jpg",
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }

    fun handleFileUri(uri: Uri) {
        requestOwnWallpaperCreator.postValue(uri)
    }

    fun loadWallpapers() {
        showOwnWallpapers.postValue(ownWallpaperManager.getReversedOwnWallpapers())
    }

    /**
     * The record is removed before the files, file errors are swallowed, and the list reloads
     * either way.
     */
    fun removeOwnWallpaper(ownWallpaper: OwnWallpaperSet) {
        ownWallpaperManager.removeOwnWallpaper(ownWallpaper.id)
        try {
            fileManager.getOwnWallpaperImageFile(ownWallpaper.id).delete()
            fileManager.getOwnWallpaperVideoFile(ownWallpaper.id).delete()
            fileManager.getOwnWallpaperThumbnailFile(ownWallpaper.id).delete()
        } catch (e: Exception) {
            // Deleting the files is best effort
        }
        loadWallpapers()
    }

    fun requestUri(uriToOpen: Uri) {
        requestOwnWallpaperCreator.postValue(uriToOpen)
    }

    /**
     * Resending feeds the stored image back through the same path as a picked image.
     */
    fun resendWallpaperImage(ownWallpaper: OwnWallpaperSet) {
        val uri = Uri.fromFile(fileManager.getOwnWallpaperImageFile(ownWallpaper.id))
        handleFileUri(uri)
    }

    fun startUploadProcess(
        process: Process,
        prompt: String,
    ) {
        this.prompt = prompt
        when (process) {
            // Picking needs no payload, while the camera request carries a fresh target URI.
            Process.AddImage -> requestSelectImage.call()
            Process.TakePhoto -> requestTakePhoto.postValue(photoImageUri)
        }
    }

    /**
     * Meant to follow the camera capture; without a prior TakePhoto request nothing is posted.
     */
    fun uploadPhoto() {
        photoUri?.let { requestOwnWallpaperCreator.postValue(it) }
    }
}
