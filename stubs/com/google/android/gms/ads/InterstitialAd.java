// Stand-in for the ad service's full-screen ad, which can't be had here: it never loads one, so
// it is never ready and showing it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded and ready to show: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad; there is none here. */
    public void show() {
    }
}
