/*
 * Drives the launch screen under Robolectric. On the first launch a disclaimer dialog shows, and
 * confirming it stores a first-visit flag and fills the shared app list with four entries. A
 * second launch shows no new dialog and leaves the list at four. That second instance is then used
 * to check where each labelled button leads and that back opens the exit screen. A separate test
 * removes every network and checks that nothing is fetched, no ad view is added and no screen is
 * started.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import java.util.ArrayList;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {
    /**
     * The shared list held by AdManager.Instance; the tests read its size and entries to see what
     * the screen put there.
     */
    private final ArrayList<HashMap<String, String>> apps = AdManager.Instance.getVideoList();

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void firstVisitShowsDisclaimerFetchesAppsAndButtonsOpenScreens() {
        // A placeholder entry is added before launch, yet the wait below still requires exactly
        // four entries, with the one named Odia Calendar at index 1.
        apps.add(new HashMap<>());
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.disclaimer), shadowOf(disclaimer).getTitle().toString());
        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The list fills asynchronously, so the test polls until it holds four entries instead of
        // checking at once.
        TestSupport.waitFor(() -> apps.size() == 4);
        assertEquals("Odia Calendar", apps.get(1).get("name"));
        assertEquals("com.example.odiacalendar", apps.get(1).get("store_link"));
        // Confirming the dialog leaves first = 1 in the VIDEOSTATUS preferences.
        assertEquals(1, home.getSharedPreferences("VIDEOSTATUS", 0).getInt("first", 0));

        MainHomeActivity again = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Getting the same dialog object as before means the second launch showed no disclaimer of
        // its own.
        assertSame(disclaimer, ShadowAlertDialog.getLatestAlertDialog());
        // After 500 ms for any late answer, the count is still four, so the second launch did not
        // add entries.
        settle();
        assertEquals(4, apps.size());

        assertEquals(HomeActivity.class.getName(), press(again, R.string.video_status).getComponent().getClassName());
        assertEquals(TextActivity.class.getName(), press(again, R.string.text_status).getComponent().getClassName());
        Intent share = press(again, R.string.share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Odia Video Status", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", press(again, R.string.more_apps).getDataString());
        assertEquals("market://details?id=com.zenverex.odiavideostatus", press(again, R.string.rate_us).getDataString());
        // Back on the second instance starts the exit screen.
        again.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineHomeFetchesNothing() {
        // Clearing the wifi, mobile and active network entries makes the device look offline
        // before the screen is built.
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setActiveNetworkInfo(null);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        settle();
        // Offline, the list stays empty, no ad view is added and no other screen is started.
        assertEquals(0, apps.size());
        assertEquals(0, home.getAdContainer().getChildCount());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** Clicks the home screen button with that label and returns the screen it started. */
    private static Intent press(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT also matches plain text views carrying the same label, so only
        // Buttons are kept, and exactly one must remain.
        found.removeIf(view -> !(view instanceof Button));
        assertEquals(1, found.size());
        found.get(0).performClick();
        // This is null when the click started nothing. Each call also takes the intent off
        // Robolectric's queue, so a press never sees an earlier one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Gives any answer that was asked for time to arrive. */
    private static void settle() {
        // Waits on wall-clock time: the condition turns true only once 500 ms have passed, giving
        // pending work that long to finish.
        long until = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > until);
    }
}
