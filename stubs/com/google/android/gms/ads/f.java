// Stand-in for AdMob's AdView under its obfuscated name (com.google.android.gms.ads.f).
package com.google.android.gms.ads;

import android.content.Context;

/** {@link AdView} under its other name. */
public class f extends AdView {

    public f(Context context) {
        super(context);
    }

    /** {@link #loadAd}. */
    public void a(AdRequest request) {
        loadAd(request);
    }
}
