// Stand-in for ExoMedia's VideoView, over the framework's android.widget.VideoView.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tells the listener once the video is prepared. */
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(player -> listener.onPrepared());
    }
}
