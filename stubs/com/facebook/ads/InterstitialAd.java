// Stand-in for Facebook Audience Network's InterstitialAd: it never gets an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever had: the listener gets onError. */
    public void loadAd() {
        AdError.failLater(this, () -> listener);
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the ad: there is none. */
    public void show() {
    }
}
