// Stand-in for AdMob's AdRequest under its obfuscated name (com.google.android.gms.ads.d_2).
package com.google.android.gms.ads;

/** {@link AdRequest} under its other name. */
public class d_2 extends AdRequest {

    d_2() {
    }

    /** {@link AdRequest.Builder} under its other name. */
    public static class a_2 extends Builder {

        @Override
        public d_2 build() {
            return new d_2();
        }

        /** Builds the request. */
        public d_2 a() {
            return build();
        }
    }
}
