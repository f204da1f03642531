/*
 * Robolectric tests of HomeActivity's latest and popular tabs. Each test sets the network state or
 * the shared AdManager data, shows a tab through showTab, and reads the list's rows through rows
 * and titles. The tests check the titles and the ad row, the extras a tap passes to
 * DetailActivity, the offline layout and its retry, and that the progress dialog closes when a
 * load brings no videos.
 */
package com.zenverex.odiavideostatus.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.activity.*;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import java.net.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    @Test
    public void latestAndPopularListVideosWithAdRowAndTapOpensDetail() {
        View latest = showTab(0);
        // Loading ends after showTab returns, so the test waits until all eight rows are there.
        TestSupport.waitFor(() -> rows(latest).size() == 8);
        // An empty title marks a row whose data layout is hidden. Here that is the sixth row,
        // which shows the ad layout instead.
        assertEquals(List.of("Friendship Status", "Raja Festival", "Nuakhai Wishes", "Sad Odia Song",
                "Odia Love Status", "", "Jagannath Bhajan", "Rath Yatra Special"), titles(latest));
        assertEquals(View.VISIBLE, rows(latest).get(5).findViewById(R.id.layoutAdv).getVisibility());

        rows(latest).get(1).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("VideoLink").endsWith("/media/raja_festival.mp4"));
        assertEquals("106", detail.getStringExtra("videoId"));
        // These extras must match the map at list index 1. That is the same index as the tapped
        // row, because the row comes before the ad row.
        for (String key : List.of("VideoName", "view", "download")) {
            assertEquals(AdManager.Instance.getLatestList().get(1).get(key), detail.getStringExtra(key));
        }

        View popular = showTab(1);
        TestSupport.waitFor(() -> rows(popular).size() == 8);
        assertEquals(List.of("Jagannath Bhajan", "Sad Odia Song", "Raja Festival", "Rath Yatra Special",
                "Odia Love Status", "", "Nuakhai Wishes", "Friendship Status"), titles(popular));
    }

    @Test
    public void offlineShowsConnectionLayoutAndRetryLoadsOnceOnline() {
        for (int tab = 0; tab < 2; tab++) {
            setOnline(false);
            View list = showTab(tab);
            // The connection layout is found through the list's parent, not inside the list.
            View connection = ((View) list.getParent()).findViewById(R.id.layoutConnection);
            assertEquals(View.VISIBLE, connection.getVisibility());
            setOnline(true);
            connection.findViewById(R.id.txtRetry).performClick();
            TestSupport.waitFor(() -> rows(list).size() == 8);
            assertEquals(View.GONE, connection.getVisibility());
        }
    }

    @Test
    public void serverErrorClosesProgressDialog() {
        AdManager.Instance.setSearchQuery("wrong-token");
        Dialog previous = null;
        for (int tab = 0; tab < 2; tab++) {
            View list = showTab(tab);
            Dialog progress = ShadowDialog.getLatestDialog();
            // Each tab must open its own ProgressDialog. Comparing with the previous dialog stops
            // the first tab's dialog from passing for the second tab's.
            assertTrue(progress instanceof ProgressDialog && progress != previous);
            previous = progress;
            TestSupport.waitFor(() -> !progress.isShowing());
            assertEquals(0, rows(list).size());
        }
        assertTrue(AdManager.Instance.getLatestList().isEmpty());
        assertTrue(AdManager.Instance.getPopularList().isEmpty());
    }

    @Test
    public void sharedListOf24GivesEveryVideoARow() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            names.add("Video " + i);
            // The shared latest list is filled before the activity is built. The rows are checked
            // without waiting, so they must come from this list.
            AdManager.Instance.getLatestList().add(new HashMap<>(Map.of("VideoName", names.get(i))));
        }
        View latest = showTab(0);
        // The 24 video rows plus 5 rows without a title give 29 rows. Dropping the empty titles
        // must leave every name, in list order.
        assertEquals(29, rows(latest).size());
        List<String> shown = titles(latest);
        shown.removeIf(String::isEmpty);
        assertEquals(names, shown);
    }

    @Test
    public void emptyAnswerClosesProgressDialog() throws Exception {
        // Port 0 lets the system pick a free loopback port. A length of 0 in sendResponseHeaders
        // sends the body chunked.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{\"data\":[]}".getBytes());
            ex.close();
        });
        empty.start();
        AdManager.Instance.setLastSearch("http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        Dialog previous = null;
        for (int tab = 0; tab < 2; tab++) {
            showTab(tab);
            Dialog progress = ShadowDialog.getLatestDialog();
            assertNotSame(previous, progress);
            previous = progress;
            TestSupport.waitFor(() -> !progress.isShowing());
        }
        empty.stop(0);
    }

    private View showTab(int tab) {
        // The activity is built on first use, so a test can set the network state or shared data
        // before the activity starts.
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        }
        // Tab 0 is shown at start and is not tapped, because in the bottom bar a tap on the
        // selected tab is only a reselect.
        if (tab != 0) {
            ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(tab).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(tab == 0 ? R.id.listLatest : R.id.listPopular);
    }

    private static List<View> rows(View list) {
        // Child 0 of the list holds the rows, and each row's first child is taken as that item's
        // view.
        ViewGroup table = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            rows.add(((ViewGroup) table.getChildAt(i)).getChildAt(0));
        }
        return rows;
    }

    private static List<String> titles(View list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            boolean video = row.findViewById(R.id.layoutData).getVisibility() == View.VISIBLE;
            titles.add(video ? ((TextView) row.findViewById(R.id.lblTitle)).getText().toString() : "");
        }
        return titles;
    }

    private static void setOnline(boolean online) {
        var connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo mobile = online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null;
        // The Wi-Fi info is always cleared, so only the mobile network decides whether the app
        // sees a connection.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
    }
}
