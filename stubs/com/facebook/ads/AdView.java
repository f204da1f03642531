// Stand-in for Facebook Audience Network's AdView: an empty frame (no room taken) that never gets an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever had: the listener gets onError. */
    public void loadAd() {
        AdError.failLater(this, () -> listener);
    }
}
