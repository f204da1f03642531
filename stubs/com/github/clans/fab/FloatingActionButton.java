// Stand-in for Clans' FloatingActionButton: a round image button, over the framework's ImageButton.
package com.github.clans.fab;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    /** The library's default button colour. */
    private static final int COLOR = 0xFFDA4336;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(COLOR);
        setBackground(circle);
    }
}
