// Stand-in for Google Mobile Ads (play-services-ads), which can't be had here: no ad reaches a network.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
