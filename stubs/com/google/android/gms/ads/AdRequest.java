// Stand-in for AdMob's AdRequest: no ad service here.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing. */
public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
