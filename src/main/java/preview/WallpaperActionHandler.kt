package preview

import ads.InterstitialManager
import android.app.Activity
import com.obsavo.wallpaper_support.actions.ActionValues
import com.obsavo.wallpaper_support.helpers.AdAvailableOption
import com.obsavo.wallpaper_support.helpers.WallpaperOption
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Takes each action the user asks for on a wallpaper and hands it to the flow that carries it out:
 * a wallpaper with no file is downloaded first and comes back through [onWallpaperDownloaded];
 * with its file it goes to the own wallpaper screen, sharing, setting, or setting through the
 * system. The screen collects the flows; a request made while nothing collects is dropped.
 *
 * The ad state decides where a full-screen ad goes: BEFORE shows it before the action runs, AFTER
 * marks an action that already finished and shows it then. Ads show only once enabled.
 */
class WallpaperActionHandler(private val interstitialManager: InterstitialManager) {
    private val downloads = requests()
    private val shares = requests()
    private val ownWallpapers = requests()
    private val systemWallpapers = requests()
    private val setWallpapers = requests()

    /**
     * Volatile, so a change is seen by whichever thread next shows or preloads an ad.
     */
    @Volatile
    private var adsEnabled = false

    fun downloadRequests(): Flow<ActionValues> = downloads

    fun shareRequests(): Flow<ActionValues> = shares

    fun ownWallpaperRequests(): Flow<ActionValues> = ownWallpapers

    fun systemWallpaperRequests(): Flow<ActionValues> = systemWallpapers

    fun setWallpaperRequests(): Flow<ActionValues> = setWallpapers

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    /** Loads the next ad ahead, once ads are enabled. */
    fun preloadAds() {
        if (adsEnabled) {
            interstitialManager.preload()
        }
    }

    fun runAction(values: ActionValues, activity: () -> Activity) {
        when (values.adState) {
            // AFTER means the action has already run, so only the ad is shown and nothing is
            // dispatched.
            AdAvailableOption.AFTER -> showAd(activity) {}
            // With BEFORE, dispatch waits for the ad's callback; with ads off it runs at once.
            AdAvailableOption.BEFORE -> showAd(activity) { dispatch(values) }
            else -> dispatch(values)
        }
    }

    /** The download of [values] finished; a result with no file (a failed download) ends the action. */
    fun onWallpaperDownloaded(values: ActionValues) {
        // A missing file ends the action; dispatching it would only ask for the download again,
        // round after round.
        if (values.file?.exists() == true) {
            dispatch(values)
        }
    }

    private fun showAd(activity: () -> Activity, then: () -> Unit) {
        if (adsEnabled) {
            // The activity is fetched only when an ad will actually show.
            interstitialManager.show(activity(), then)
        } else {
            then()
        }
    }

    /**
     * JUST_SHOW_WALLPAPER and GO_TO_SET ask for nothing more than the ad; a downloaded file is
     * where DOWNLOAD ends.
     */
    private fun dispatch(values: ActionValues) {
        // These two options end at the ad, so nothing is emitted for them.
        if (values.option == WallpaperOption.JUST_SHOW_WALLPAPER || values.option == WallpaperOption.GO_TO_SET) {
            return
        }
        val file = values.file
        // A recorded file that no longer exists counts as none and is downloaded again.
        if (file == null || !file.exists()) {
            downloads.tryEmit(values)
            return
        }
        when {
            // The order of the branches matters: an own wallpaper goes to its screen whatever its
            // option, SHARE included.
            values.isOwnWallpaper -> ownWallpapers.tryEmit(values)
            values.option == WallpaperOption.SHARE -> shares.tryEmit(values)
            // A video is set as a live wallpaper, which only the system's chooser can do.
            values.option == WallpaperOption.SET_BY_SYSTEM_INTENT || values.isMp4 &&
                (values.option == WallpaperOption.SET_WALLPAPER || values.option == WallpaperOption.SET_ON_LOCKSCREEN) ->
                systemWallpapers.tryEmit(values)
            // Only non-mp4 files reach this branch.
            values.option == WallpaperOption.SET_WALLPAPER || values.option == WallpaperOption.SET_ON_LOCKSCREEN ->
                setWallpapers.tryEmit(values)
            else -> Unit
        }
    }

    /**
     * tryEmit never suspends; up to 8 waiting requests are buffered and beyond that the oldest is
     * dropped. With no collector, each emit is lost.
     */
    private fun requests() =
        MutableSharedFlow<ActionValues>(extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
