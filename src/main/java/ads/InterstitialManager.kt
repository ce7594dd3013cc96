package ads

import android.app.Activity
import android.content.Context
import com.cynelix.phone_wallpapers.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Keeps one full-screen ad loaded ahead and shows it between actions; each ad shows once, and the
 * next one is loaded when it closes.
 */
class InterstitialManager(private val context: Context) {
    private var loadedAd: InterstitialAd? = null
    /**
     * True from the load call until one of the two load callbacks runs, so a preload meanwhile
     * returns early and never starts a second request.
     */
    private var loading = false

    /** Does nothing while an ad is loaded or loading. */
    fun preload() {
        if (loadedAd != null || loading) {
            return
        }
        loading = true
        InterstitialAd.load(
            context,
            context.getString(R.string.interstitial_ad_unit_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    loading = false
                    loadedAd = ad
                }

                // A failed load only clears the flag; nothing retries until the next preload or
                // show.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                }
            })
    }

    /**
     * Shows the loaded ad and runs [onClosed] once it is closed or fails to show; with no ad
     * loaded, [onClosed] runs at once and a load starts.
     */
    fun show(activity: Activity, onClosed: () -> Unit) {
        val ad = loadedAd
        if (ad == null) {
            onClosed()
            preload()
            return
        }
        // Cleared before showing, so this ad is never shown twice, and a preload while it is on
        // screen loads a fresh one.
        loadedAd = null
        // Set before show, so a dismissal and a failure to show both reach onClosed.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onClosed()
                preload()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onClosed()
                preload()
            }
        }
        ad.show(activity)
    }
}
