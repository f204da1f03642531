// Stand-in for AdMob's InterstitialAd (obfuscated com.google.android.gms.ads.i): it never gets an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class i {

    private AdListener listener;

    public i(Context context) {
    }

    /** Sets the ad unit id: nothing uses it. */
    public void a(String adUnitId) {
    }

    /** No ad is ever had: the listener is told the load failed. */
    public void a(AdRequest request) {
        AdListener.failLater(() -> listener);
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows the ad: there is none. */
    public void b() {
    }
}
