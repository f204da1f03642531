// Stand-in for AdMob's AdListener under its obfuscated name (com.google.android.gms.ads.b_2).
package com.google.android.gms.ads;

/** {@link AdListener} under its other name. */
public abstract class b_2 extends AdListener {
}
