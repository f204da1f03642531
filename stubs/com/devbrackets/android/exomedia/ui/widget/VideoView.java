// Stand-in for ExoMedia's VideoView, over the framework's android.widget.VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.a.d;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Calls {@code listener.a()} once the video is prepared. */
    public void setOnPreparedListener(d listener) {
        super.setOnPreparedListener(player -> listener.a());
    }

    /** Whether it is playing. */
    public boolean c() {
        return isPlaying();
    }

    /** Starts playing. */
    public void d() {
        start();
    }

    /** Pauses. */
    public void e() {
        pause();
    }
}
