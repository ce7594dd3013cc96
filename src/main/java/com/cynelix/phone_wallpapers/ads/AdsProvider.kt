/*
 * Holds at most one loaded interstitial ad and shows it on demand. loadAd fills the single field
 * through the load callback. tryShowAd shows the ad it holds; when nothing is loaded, it starts a
 * load and runs the result callback right away. reload empties the field and loads again half a
 * second later. Because the result callback runs on dismissal, on show failure or when no ad is
 * held, callers always continue after tryShowAd.
 */
package com.cynelix.phone_wallpapers.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cynelix.core.logger.ActionLogger
import com.cynelix.phone_wallpapers.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdsProvider(private val context: Context) {

    /**
     * Null means no ad is ready; it is set only in onAdLoaded and cleared on load failure or by
     * reload.
     */
    private var mRewardedInterstitialAd: InterstitialAd? = null

    fun loadAd() {
        // An ad that is already held is kept, so repeated calls do not request a second one.
        if (mRewardedInterstitialAd != null) return ActionLogger.logAction("[ReklamaPełnoekranowa] Reklama załadowana - nie prosimy o nową")
        ActionLogger.logAction("[ReklamaPełnoekranowa] Ładowanie reklamy pełnoekranowej")
        val testDeviceIds =
            listOf(
                "A2A7680BEE6ECE9A5FF9568615327064",
            )
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build())

        InterstitialAd.load(context,
            context.getString(R.string.ads_full_id2),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    ActionLogger.logAction("[ReklamaPełnoekranowa] Error code: ${adError.code} ")
                    mRewardedInterstitialAd = null
                }

                override fun onAdLoaded(rewardedInterstitialAd: InterstitialAd) {
                    ActionLogger.logAction("[ReklamaPełnoekranowa] Reklama gotowa, czeka na pokazanie (${rewardedInterstitialAd.placementId})")
                    mRewardedInterstitialAd = rewardedInterstitialAd
                }
            })
    }

    fun tryShowAd(activity: Activity, resultAction: () -> Unit) {
        when (mRewardedInterstitialAd) {
            null -> {
                ActionLogger.logAction("[ReklamaPełnoekranowa] Powinno pokazać, ale nie ma reklamy")
                // With no ad held, the caller is not kept waiting: a load starts for next time and
                // resultAction runs immediately.
                loadAd()
                resultAction.invoke()
                return
            }
        }
        // The callback is attached before show, so dismissal and show failure both go through
        // reload. reload drops this used ad and fetches a new one, and control then returns
        // through resultAction.
        mRewardedInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                ActionLogger.logAction("[ReklamaPełnoekranowa] Zamknięcie reklamy")
                reload()
                resultAction.invoke()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                ActionLogger.logAction("[ReklamaPełnoekranowa] Błąd pokazania reklamy, $adError")
                reload()
                resultAction.invoke()
            }
        }
        ActionLogger.logAction("[ReklamaAnimowane] Można pokazać reklamę - pokazujemy")
        // The ad is shown after a 500 ms delay, and the field is read again when the delay ends,
        // so nothing is shown if it was cleared in between.
        Handler().postDelayed({ mRewardedInterstitialAd?.show(activity) }, 500)
    }

    fun reload() {
        mRewardedInterstitialAd = null
        // Posted on the main looper, so loadAd runs on the main thread after 500 ms whichever
        // thread called reload.
        Handler(Looper.getMainLooper()).postDelayed({ loadAd() }, 500)
    }
}
