/*
 * Tests ExitActivity as reached through MainHomeActivity's back press. setUp resets app state,
 * builds the home screen, waits for three entries in AdManager's video list and keeps the intent
 * the back press starts. Each test builds its exit screen from that one intent. The first test
 * checks the three promoted apps in a single grid row, their store links, the rate link, and the
 * toast shown once store intents cannot resolve. The second checks that Exit finishes without
 * starting anything, while Cancel and Back each start a new MainHomeActivity and finish.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    private Intent exitIntent;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Three entries are awaited before leaving home, matching the three promoted apps the grid
        // test expects.
        TestSupport.waitFor(() -> AdManager.Instance.getVideoList().size() == 3);
        home.onBackPressed();
        exitIntent = shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void promotedAppsShowInGridAndTapOpensStore() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // Grid rows sit one level below listAdv, and all three apps fit in one row.
        ViewGroup rows = (ViewGroup) ((ViewGroup) exit.findViewById(R.id.listAdv)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertEquals(3, row.getChildCount());
        String[] names = {"Odia Calendar", "Odia Ringtones", "Status Saver"};
        for (int i = 0; i < 3; i++) {
            ImageView icon = row.getChildAt(i).findViewById(R.id.image);
            // Each icon is filled in later, so it is awaited before its name is checked.
            TestSupport.waitFor(() -> icon.getDrawable() != null);
            assertEquals(names[i], ((TextView) row.getChildAt(i).findViewById(R.id.lblName)).getText().toString());
        }
        row.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.odiaringtones", shadowOf(exit).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.lblRate).performClick();
        assertEquals("market://details?id=com.zenverex.odiavideostatus", shadowOf(exit).getNextStartedActivity().getDataString());
        // With activity checking on, starting an intent that no installed activity matches fails.
        // The screen then reports the store as missing, for both the rate link and an app tile.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exit.findViewById(R.id.lblRate).performClick();
        assertEquals("Play Store Not Installed", ShadowToast.getTextOfLatestToast());
        // Reset, so the next check cannot pass on the toast left by the rate link.
        ShadowToast.reset();
        row.getChildAt(1).performClick();
        assertEquals("Play Store Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitEndsAppWhileCancelAndBackOpenNewHome() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.lblExit).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
        // Each button needs a fresh screen, because a click finishes the screen it is on.
        for (int button : new int[] {R.id.lblCancel, R.id.btnBack}) {
            ExitActivity screen = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
            screen.findViewById(button).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
