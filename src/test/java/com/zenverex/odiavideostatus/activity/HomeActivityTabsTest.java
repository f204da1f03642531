/*
 * Checks HomeActivity's bottom navigation. Tapping tabs 1, 2 and 0 must put PopularFragment,
 * DownloadFragment and LatestFragment in MainFrame, each with the matching title. The title's
 * sibling at index 2 must then start SearchActivity, and the menu button must finish the screen.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.fragments.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTabsTest {
    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void tabsSwapFragmentAndTitle_searchOpensSearch_menuGoesBack() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = home.findViewById(R.id.title);
        ViewGroup tabs = home.findViewById(R.id.bottom_navigation_bar);
        // The order ends on tab 0, so switching back to the first tab is checked, not only the
        // starting state.
        Object[][] expected = {
            {1, PopularFragment.class, "Popular Video Status"},
            {2, DownloadFragment.class, "My Downloads"},
            {0, LatestFragment.class, "Latest Video Status"}};
        for (Object[] tab : expected) {
            tabs.getChildAt((Integer) tab[0]).performClick();
            // Fragment commits run through the main looper, so it is idled before MainFrame is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab[1], home.getFragmentManager().findFragmentById(R.id.MainFrame).getClass());
            assertEquals(tab[2], title.getText().toString());
        }

        ((ViewGroup) title.getParent()).getChildAt(2).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        // The menu button ends HomeActivity rather than opening anything.
        home.findViewById(R.id.btnMenu).performClick();
        assertTrue(home.isFinishing());
    }
}
