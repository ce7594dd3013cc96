// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: no ad reaches a network.
package com.google.android.gms.ads.interstitial;

/** How many interstitials the stand-in has shown, for a test's own code to read; not an SDK class. */
public final class ShownInterstitials {
    private static int count;

    private ShownInterstitials() {
    }

    static void record() {
        count++;
    }

    public static int count() {
        return count;
    }

    public static void reset() {
        count = 0;
    }
}
