// Stand-in for AdMob's InterstitialAd: it never gets an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id: nothing uses it. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No ad is ever had: the listener is told the load failed. */
    public void loadAd(AdRequest request) {
        AdListener.failLater(() -> listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad: there is none. */
    public void show() {
    }
}
