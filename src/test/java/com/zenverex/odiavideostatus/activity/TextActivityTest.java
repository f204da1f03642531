/*
 * Tests the texts screen. It lists three texts, a tap on a row opens the detail screen at that
 * row's position, and the top bar's back control finishes it. When offline it shows a connection
 * layout until a retry made after reconnecting loads the list. The static helpers open the screen
 * the way the home screen does, read the rows in order and tap one, and the detail screen's tests
 * reuse them.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    /**
     * The three texts the stub backend is expected to return, in list order; they mix Odia script,
     * an apostrophe and double quotes.
     */
    static final List<String> ODIA_TEXTS = List.of("ଜୟ ଜଗନ୍ନାଥ", "Smile, it's a new day in Odisha.", "Friends are \"the family\" we choose.");

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    /** Opens the texts screen from the home screen's button, as the app does. */
    static TextActivity openTexts() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // The clicked view is passed as null, and the intent it starts is replayed to build the
        // texts screen.
        home.openTextStatus(null);
        return Robolectric.buildActivity(TextActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Gives each row's text, in the order rows finds them.
     */
    static List<String> rowTexts(TextActivity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView row : rows(activity.findViewById(R.id.listLatest), new ArrayList<>())) {
            texts.add(row.getText().toString());
        }
        return texts;
    }

    /**
     * A depth-first walk that collects each view whose id is textview, in child order so the
     * result matches the list order; a matching view's children are not searched. The list passed
     * in is filled and returned, so callers pass a new one.
     */
    static List<TextView> rows(View view, List<TextView> found) {
        if (view.getId() == R.id.textview) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                rows(group.getChildAt(i), found);
            }
        }
        return found;
    }

    /** Taps the list row at that position and returns the screen it starts. */
    static Intent tapRow(TextActivity activity, int position) {
        ((View) rows(activity.findViewById(R.id.listLatest), new ArrayList<>()).get(position).getParent()).performClick();
        // The click above goes to the parent of the row's text view. Position indexes rows in the
        // order rows() gives, so the list must already be loaded.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsTextsTapOpensDetailsAtThatTextBackCloses() {
        TextActivity activity = openTexts();
        // Rows load asynchronously, so the test waits for all three before comparing.
        TestSupport.waitFor(() -> rowTexts(activity).size() == 3);
        assertEquals(ODIA_TEXTS, rowTexts(activity));

        Intent details = tapRow(activity, 1);
        assertEquals(TextDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped position travels as the int extra pos; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(1, details.getIntExtra("pos", -1));

        pressTopBarBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsConnectionLayoutAndRetryLoadsOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active, wifi or mobile network, so the screen opens in its offline state.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        TextActivity activity = openTexts();
        View connection = activity.findViewById(R.id.layoutConnection);
        assertEquals(View.VISIBLE, connection.getVisibility());

        // The device reconnects before retry is tapped; the list then loads and the connection
        // layout is hidden.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.txtRetry).performClick();
        TestSupport.waitFor(() -> rowTexts(activity).size() == 3);
        assertEquals(ODIA_TEXTS, rowTexts(activity));
        assertEquals(View.GONE, connection.getVisibility());
    }

    /** Clicks the top bar's back word, bound in the layout to openSearch (it goes back). */
    static void pressTopBarBack(Activity activity) {
        // The first child of android.R.id.content is the layout root; the next two getChildAt(0)
        // calls reach the top bar and then its back word.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) screen.getChildAt(0)).getChildAt(0).performClick();
    }
}
