// Stand-in for AdMob's AdView: an empty frame (no room taken) that never gets an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    /** Nothing to size: no ad is shown. */
    public void setAdSize(AdSize size) {
    }

    /** Nothing to use it for: no ad is asked for. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever had: the listener is told the load failed. */
    public void loadAd(AdRequest request) {
        AdListener.failLater(() -> listener);
    }
}
