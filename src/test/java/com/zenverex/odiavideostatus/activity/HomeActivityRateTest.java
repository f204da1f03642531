/*
 * Tests the rate prompt HomeActivity shows on a visit, driven by RateusCount and isRateus in the
 * VIDEOSTATUS preferences. setUp clears FirebaseMessaging's topics set by reflection, stores first
 * as 1, and keeps the intent that the home screen's Video Status item starts. The test traces the
 * counter. A visit at 4 raises it to 5 with no prompt. A visit at 5 prompts, and Negative resets
 * it to 0. Positive opens the store and sets isRateus. Once rated, a visit at 5 shows no new
 * prompt and leaves the counter at 5.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityRateTest {
    /**
     * Mode 0 is MODE_PRIVATE; this is the same file name the start-up screen writes.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VIDEOSTATUS", 0);
    private Intent videoScreen;

    @Before
    public void setUp() throws ReflectiveOperationException {
        TestSupport.freshApp();
        // topics is private, so it is reached by reflection. Clearing it drops subscriptions left
        // by earlier tests in this JVM.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        ((Set<?>) topics.get(FirebaseMessaging.getInstance())).clear();
        // Stored before MainHomeActivity is built, so its setup already sees it.
        prefs.edit().putInt("first", 1).commit();
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText also matches plain labels, so only the first clickable match is
        // tapped.
        home.getWindow().getDecorView().findViewsWithText(found, home.getString(R.string.video_status), View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(view -> view.isClickable()).findFirst().get().performClick();
        videoScreen = shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void ratePromptAtFifthCountUntilRatedAndTopicSubscribed() {
        // One below the prompt point: this visit raises the counter to 5 without prompting.
        prefs.edit().putInt("RateusCount", 4).commit();
        HomeActivity home = visit();
        assertEquals(0, prompts().size());
        assertEquals(5, prefs.getInt("RateusCount", -1));
        // The visit also subscribes to the topic named by firebase_set_topic.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(home.getString(R.string.firebase_set_topic)));

        // Negative declines: nothing starts, isRateus stays false and the counter restarts from 0.
        home = answerPrompt(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(prefs.getBoolean("isRateus", false));
        assertEquals(0, prefs.getInt("RateusCount", -1));

        // Put back to 5 so the next visit prompts again.
        prefs.edit().putInt("RateusCount", 5).commit();
        home = answerPrompt(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.zenverex.odiavideostatus", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("isRateus", false));

        prefs.edit().putInt("RateusCount", 5).commit();
        // With isRateus set, the count stays at the two prompts answered before and the counter is
        // not raised.
        visit();
        assertEquals(2, prompts().size());
        assertEquals(5, prefs.getInt("RateusCount", -1));
    }

    /** The rate prompts shown so far. */
    private static List<AlertDialog> prompts() {
        // Filters by title so only rate prompts are counted, not other alert dialogs.
        String title = RuntimeEnvironment.getApplication().getString(R.string.rate_app);
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .map(d -> (AlertDialog) d).filter(d -> title.equals(String.valueOf(shadowOf(d).getTitle()))).toList();
    }

    private HomeActivity visit() {
        return Robolectric.buildActivity(HomeActivity.class, videoScreen).setup().get();
    }

    /** Visits with the counter at 5 and answers the rate prompt with the given button. */
    private HomeActivity answerPrompt(int button) {
        HomeActivity home = visit();
        List<AlertDialog> shown = prompts();
        // The last shown prompt belongs to this visit. Idling afterwards lets work posted by the
        // click run.
        shown.get(shown.size() - 1).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
