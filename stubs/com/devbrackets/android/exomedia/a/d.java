// Stand-in for ExoMedia's OnPreparedListener (obfuscated com.devbrackets.android.exomedia.a.d).
package com.devbrackets.android.exomedia.a;

/** Told when the video is ready to play. */
public interface d {

    void a();
}
