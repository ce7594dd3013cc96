/*
 * Coordinates the wallpaper preview screen: it registers or cancels automatic wallpaper rotation,
 * loads an entrance image to show after enough page swipes, and asks for consents once. Results
 * reach the screen through one-shot SingleLiveEvent fields and a wallpaper count LiveData.
 * Registration saves the settings and applies a wallpaper only after the use case succeeds.
 * onPageChanged can show an entrance image only after getEntranceContent succeeds, because
 * entranceResult stays null until then; a successful load also resets the page counter.
 */
package com.cynelix.phone_wallpapers

import android.graphics.Point
import androidx.lifecycle.viewModelScope
import com.cynelix.core.ping.PingRepository
import com.cynelix.phone_wallpapers.autochange.RegisterAutoChangeUseCase
import com.cynelix.phone_wallpapers.autochange.SettingsContainer
import com.cynelix.phone_wallpapers.autochange.SettingsContainer.AutoChangeSettings
import com.cynelix.phone_wallpapers.autochange.UnregisterAutoChangeUseCase
import com.cynelix.phone_wallpapers.single.GetEntranceImageUseCase
import com.cynelix.phone_wallpapers.single.GetEntranceImageUseCase.EntranceResult
import com.cynelix.phone_wallpapers.vm.BaseViewModel
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.livedata.call
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import pl.obsavo.notifications.AutoChangeWallpaperIdProvider
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase
import pl.obsavo.notifications.DownloadFileFromUrlAction

class WallPaperPreviewActivityViewModel(
    private val registerAutoChangeUseCase: RegisterAutoChangeUseCase,
    private val unregisterAutoChangeUseCase: UnregisterAutoChangeUseCase,
    private val settingsContainer: SettingsContainer,
    private val autoChangeWallpaperIdProvider: AutoChangeWallpaperIdProvider,
    private val cacheDir: File,
    private val changeWallpaperByPush: AutoChangeWallpaperSetUseCase,
    private val getEntranceImageUseCase: GetEntranceImageUseCase,
    private val pingRepository: PingRepository
) : BaseViewModel(), KoinComponent {

    val onRegistrationSuccess = SingleLiveEvent<Unit>()
    val onRegistrationError = SingleLiveEvent<String>()
    private val onUnregistrationSuccess = SingleLiveEvent<Unit>()
    private val onUnregistrationError = SingleLiveEvent<Unit>()
    val onNotEnoughFavouriteWallpaper = SingleLiveEvent<Unit>()
    val permissionRequest = SingleLiveEvent<Unit>()
    private val requestConsents: SingleLiveEvent<Unit> = SingleLiveEvent()

    /**
     * Set by a successful entrance load and cleared when shown, on a load error or by
     * clearPreview, so each loaded image is offered at most once.
     */
    private var entranceResult: EntranceResult? = null
    val showEntranceRequest: SingleLiveEvent<EntranceResult> = SingleLiveEvent<EntranceResult>()
    /**
     * Running sum of page change deltas since the last entrance load or refreshState.
     */
    private val pageChangeIndex: AtomicInteger = AtomicInteger(0)
    /**
     * Makes sure onWallpapersLoaded requests consents only on its first call for this view model.
     */
    private var wasConsentsRequest: Boolean = false

    fun getRequestConsents(): SingleLiveEvent<Unit> = requestConsents

    fun registerAutoChange(autoChangeSettings: AutoChangeSettings) {
        // Nothing is registered when no interval is chosen.
        autoChangeSettings.interval?.value?.let { interval ->
            launch {
                // The use case gets the interval in minutes as text, so "2h" becomes "120". Errors
                // pass their message to onRegistrationError; on success the settings are saved and
                // a wallpaper is applied before the screen is told.
                registerAutoChangeUseCase.execute(intervalToMinutes(interval))
                    .subscribeBy(
                        onError = {
                            onRegistrationError.postValue(it.message)
                        },
                        onSuccess = {
                            settingsContainer.saveAutoChangeSettings(autoChangeSettings)
                            changeWallpaperRightNow()
                            onRegistrationSuccess.call()
                        }
                    )
            }
        }
    }

    /**
     * Converts interval labels to minutes as text: "1d" gives 24*60 = "1440", and any label not
     * listed gives "0".
     */
    private fun intervalToMinutes(interval: String): String {
        return when (interval) {
            "15min" -> 15
            "30min" -> 30
            "1h" -> 60
            "2h" -> 2 * 60
            "5h" -> 5 * 60
            "12h" -> 12 * 60
            "1d" -> 24 * 60
            "2d" -> 2 * 24 * 60
            "5d" -> 5 * 24 * 60
            "7d" -> 7 * 24 * 60
            else -> 0
        }.toString()
    }

    fun unregisterAutoChange(autoChangeSettings: AutoChangeSettings) {
        // The settings are saved before the use case runs, whatever its outcome.
        settingsContainer.saveAutoChangeSettings(autoChangeSettings)
        launch {
            unregisterAutoChangeUseCase.execute("")
                .subscribeBy(
                    onError = {
                        onUnregistrationError.call()
                    },
                    onSuccess = {
                        onUnregistrationSuccess.call()
                    }
                )
        }
    }

    fun onRemovedFromFavourites(leftFavNumber: Int) {
        // Auto change needs more favourites than this to rotate through
        if (leftFavNumber <= 2 && settingsContainer.getAutoChangeSettings().isEnabled) {
            // Saves auto change as disabled with no interval, cancels it, then tells the screen
            // why; removing a favourite that leaves 2 does this, and leaving 3 does not.
            unregisterAutoChange(AutoChangeSettings(false, null, Point(0, 0)))
            onNotEnoughFavouriteWallpaper.call()
        }
    }

    private fun changeWallpaperRightNow() {
        val url = autoChangeWallpaperIdProvider.getWallpaperUrlToAutochange(true)
        if (url != null) {
            // The name comes from the URL hash, so one URL always maps to one path; an earlier
            // copy is deleted first so the download writes a fresh file.
            val notificationCacheFile =
                File(cacheDir, "notification_" + url.hashCode())

            if (notificationCacheFile.exists()) {
                notificationCacheFile.delete()
            }

            // The wallpaper is set only when the callback gets a file that exists; a failed
            // download leaves the current wallpaper unchanged.
            DownloadFileFromUrlAction { file, _ ->
                if (file != null && file.exists()) {
                    changeWallpaperByPush.setFileAsWallpaper(file)
                }
            }.execute(url, notificationCacheFile, true)
        }
    }

    fun getEntranceContent() {
        viewModelScope.launch {
            // Work runs on the IO scheduler and results arrive on the main thread, so
            // entranceResult and the counter are written there; an error clears any earlier
            // result.
            getEntranceImageUseCase
                .execute(GetEntranceImageUseCase.State.Entrance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { entranceResult = null },
                    onSuccess = {
                        pageChangeIndex.set(0)
                        entranceResult = it
                    })
        }

        viewModelScope.launch {
            viewModelScope.launch {
                requireNotNull(pingRepository.measurePingsDetailed())
            }
        }
    }

    fun requestForNotificationPermissions() {
        // postValue lets this be called from any thread.
        permissionRequest.postValue(Unit)
    }

    fun onPageChanged(change: Int) {
        // Deltas are summed, so a change may be negative; with a threshold of 3, swipes of +1, +1
        // and +1 reach index 3 and post the entrance once.
        val index = pageChangeIndex.addAndGet(change)
        entranceResult?.let {
            // When content or its threshold is null the limit is -1, so any index of -1 or more
            // shows the image.
            if (index >= it.content?.pokaz_po_ilu_przesunieciach_tapet ?: -1) {
                showEntranceRequest.postValue(it)
                entranceResult = null
            }
        }
    }

    fun onWallpapersLoaded() {
        if (!wasConsentsRequest) {
            wasConsentsRequest = true
            requestConsents.call()
        }
    }

    private val loadError = SingleLiveEvent<Unit>()
    /**
     * Written with value, so both update methods must run on the main thread; they share this
     * field, so the latest call wins.
     */
    val wallpaperCount = androidx.lifecycle.MutableLiveData<Int>()

    /** A category's content could not be loaded; the screen offers to load it again. */
    fun loadErrorEvent(): SingleLiveEvent<Unit> = loadError

    fun onCategoryLoadError() {
        loadError.call()
    }

    fun updateWallpaperCount(size: Int) {
        wallpaperCount.value = size
    }

    fun updateCachedWallpaperCount(count: Int) {
        wallpaperCount.value = count
    }

    /** Page changes count toward the entrance image from zero again. */
    fun refreshState() {
        pageChangeIndex.set(0)
    }

    /** Forgets the loaded entrance image, so it is not shown over a cleared preview. */
    fun clearPreview() {
        entranceResult = null
    }
}
