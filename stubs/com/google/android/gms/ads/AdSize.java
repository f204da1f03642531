// Stand-in for AdMob's AdSize: no ad service here.
package com.google.android.gms.ads;

public class AdSize {

    /** Banner, 320x50. */
    public static final AdSize BANNER = new AdSize();
    /** Medium rectangle, 300x250. */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    AdSize() {
    }
}
