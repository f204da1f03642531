// Stand-in for BottomNavigation's BottomNavigationItem (obfuscated com.ashokvarma.bottomnavigation.c).
package com.ashokvarma.bottomnavigation;

/** A tab: an icon, a title and the colour it shows when selected. */
public class c {

    final int iconRes;
    final String title;
    int activeColorRes;

    public c(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    /** Sets the colour resource shown when the tab is selected. */
    public c a(int colorRes) {
        activeColorRes = colorRes;
        return this;
    }
}
