// Stand-in for AdMob's AdSize under its obfuscated name (com.google.android.gms.ads.e).
package com.google.android.gms.ads;

/** {@link AdSize} under its other name, for {@code e.g}. */
public final class e extends AdSize {

    private e() {
    }
}
