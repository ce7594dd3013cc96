// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: no ad reaches a network.
package com.google.android.gms.ads;

/** What a full-screen ad reports while shown; as in the SDK, each callback does nothing unless overridden. */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
