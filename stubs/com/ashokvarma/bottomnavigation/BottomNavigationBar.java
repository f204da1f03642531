// Stand-in for BottomNavigation's BottomNavigationBar: a row of tabs, over the framework's LinearLayout.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    /** Told about taps on the tabs. */
    public interface OnTabSelectedListener {

        /** The tab at {@code position} was selected. */
        void onTabSelected(int position);

        /** The tab at {@code position} was unselected. */
        void onTabUnselected(int position);

        /** The selected tab at {@code position} was tapped again. */
        void onTabReselected(int position);
    }

    private static final int INACTIVE_COLOR = Color.GRAY;

    private final List<BottomNavigationItem> tabs = new ArrayList<>();
    private int selected;
    private OnTabSelectedListener listener;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab. */
    public void addItem(BottomNavigationItem tab) {
        tabs.add(tab);
    }

    /** Selects the tab at {@code position}, without telling the listener. */
    public void setFirstSelectedPosition(int position) {
        selected = position;
        showSelection();
    }

    /** Lays the tabs out, one clickable title with its icon above it per tab. */
    public void initialise() {
        removeAllViews();
        for (int position = 0; position < tabs.size(); position++) {
            BottomNavigationItem tab = tabs.get(position);
            TextView view = new TextView(getContext());
            view.setText(tab.title);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, tab.iconRes, 0, 0);
            view.setClickable(true);
            int tapped = position;
            view.setOnClickListener(v -> tap(tapped));
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showSelection();
    }

    /** Sets the listener. */
    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void tap(int position) {
        int old = selected;
        if (position != old) {
            selected = position;
            showSelection();
        }
        if (listener == null) {
            return;
        }
        if (position == old) {
            listener.onTabReselected(position);
        } else {
            listener.onTabSelected(position);
            listener.onTabUnselected(old);
        }
    }

    private void showSelection() {
        for (int position = 0; position < getChildCount(); position++) {
            int colorRes = tabs.get(position).activeColorRes;
            int active = colorRes != 0 ? getContext().getColor(colorRes) : Color.BLACK;
            ((TextView) getChildAt(position)).setTextColor(position == selected ? active : INACTIVE_COLOR);
        }
    }
}
