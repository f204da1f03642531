// Stand-in for BottomNavigation's BottomNavigationItem.
package com.ashokvarma.bottomnavigation;

/** A tab: an icon, a title and the colour it shows when selected. */
public class BottomNavigationItem {

    final int iconRes;
    final String title;
    int activeColorRes;

    public BottomNavigationItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    /** Sets the colour resource shown when the tab is selected. */
    public BottomNavigationItem setActiveColorResource(int colorRes) {
        activeColorRes = colorRes;
        return this;
    }
}
