// Stand-in for AdMob's MobileAds (obfuscated com.google.android.gms.ads.j): no ad service here.
package com.google.android.gms.ads;

import android.content.Context;

public final class j {

    private j() {
    }

    /** Initialises the ad service: nothing to do. */
    public static void a(Context context, String appId) {
    }
}
