// Stand-in for AdMob's MobileAds: no ad service here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    /** Initialises the ad service: nothing to do. */
    public static void initialize(Context context, String appId) {
    }
}
