// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: no ad reaches a network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * An interstitial that is always filled: a load answers on the main thread with a new ad; show
 * records it, reports it shown and then dismissed, as a user closing it would. An ad shows once.
 */
public final class InterstitialAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_CODE_AD_REUSED = 1;

    private FullScreenContentCallback fullScreenContentCallback;
    private long placementId;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        mainThread().post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public long getPlacementId() {
        return placementId;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (shown) {
            if (callback != null) {
                AdError error = new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", DOMAIN);
                mainThread().post(() -> callback.onAdFailedToShowFullScreenContent(error));
            }
            return;
        }
        shown = true;
        ShownInterstitials.record();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            mainThread().post(callback::onAdDismissedFullScreenContent);
        }
    }

    private static Handler mainThread() {
        return new Handler(Looper.getMainLooper());
    }
}
