// Stand-in for the Google Mobile Ads interstitial (the ad service is not rebuilt): serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * Ignores the listener, unlike the real InterstitialAd, which calls it on load.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
