// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: no ad reaches a network.
package com.google.android.gms.ads;

/** A request with no targeting: the stand-in needs nothing from it. */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
