/*
 * Uploads a user's image with a prompt, records the returned id and caches the bytes under it, and
 * reports progress to the UI through three one-shot events. sendFileToApi drives the chain: it
 * shows loading, and on upload success registers the id with ownWallpaperManager before
 * copyFileToAppCache saves the bytes. Only a successful cache save fires closeViewOnSuccess. A
 * failure at either step goes to onSubscribeError.
 */
package com.cynelix.phone_wallpapers.ownWallpapers

import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.livedata.call
import com.obsavo.viewmodel.AbstractViewModel
import io.reactivex.rxjava3.kotlin.subscribeBy
import com.cynelix.core.FileManager
import com.ixvoro.ownWallpapers.OwnWallpaperStatusesUseCase
import com.ixvoro.ownWallpapers.SendOwnWallpaperImageUseCase

class OwnWallpaperCreatorViewModel(
    private val sendOwnWallpaperImageUseCase: SendOwnWallpaperImageUseCase,
    private val ownWallpaperStatusesUseCase: OwnWallpaperStatusesUseCase,
    private val ownWallpaperManager: OwnWallpaperManager,
    private val fileManager: FileManager,
    private val saveFileToCacheUseCase: SaveFileToCacheUseCase
) : AbstractViewModel() {

    val showOrHideLoadingView = SingleLiveEvent<Boolean>()
    val closeViewOnSuccess = SingleLiveEvent<Unit>()
    val showErrorMessage = SingleLiveEvent<String>()

    /**
     * Runs only after a successful upload, so the id is already in ownWallpaperManager even if
     * this save fails and the error is shown.
     */
    private fun copyFileToAppCache(imageBytes: ByteArray, id: String) {
        launch {
            saveFileToCacheUseCase.execute(SaveFileToCacheUseCase.CacheFileParams(imageBytes, id)).subscribeBy(
                onError = { onSubscribeError() },
                onSuccess = {
                    call(closeViewOnSuccess)
                }
            )
        }
    }

    private fun onSubscribeSuccess(ownWallpaperId: String) {
        ownWallpaperManager.addOwnWallpapers(ownWallpaperId)
    }

    fun onSubscribeError() {
        // postValue lets these calls come from whatever thread the Rx callbacks run on.
        showOrHideLoadingView.postValue(false)
        showErrorMessage.postValue("Błąd wysyłania pliku")
    }

    /**
     * The loading view is shown here; a failed upload or cache save hides it, a success closes the
     * view.
     */
    fun sendFileToApi(imageBytes: ByteArray, prompt: String) {
        showOrHideLoadingView.postValue(true)

        launch {
            // The first UploadParams argument is passed as null.
            sendOwnWallpaperImageUseCase.execute(SendOwnWallpaperImageUseCase.UploadParams(null, imageBytes, prompt)).subscribeBy(
                onError = { onSubscribeError() },
                onSuccess = {
                    onSubscribeSuccess(it.id)
                    copyFileToAppCache(imageBytes, it.id)
                }
            )
        }
    }
}
