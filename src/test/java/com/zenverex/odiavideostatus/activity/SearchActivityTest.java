/*
 * Opens the search screen from the video home screen's search action, types into or submits its
 * SearchView, and reads result titles from the rendered list. The tests check when typing starts a
 * search, the no-record and offline layouts, and request ordering. For ordering, a local proxy
 * holds back the older query's answer until the newer one has been sent, and the list must still
 * show the newer results.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;
import com.zenverex.odiavideostatus.R;
import com.sun.net.httpserver.HttpServer;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import java.io.IOException;
import java.net.*;
import java.net.http.*;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Built afresh in setUp for every test from the intent the home screen started.
     */
    private SearchActivity search;
    private SearchView query;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // openSearch is called directly, with the title view passed as the clicked view.
        home.openSearch(home.findViewById(R.id.title));
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        query = search.findViewById(R.id.searchView);
    }

    @Test
    public void typingMoreThanThreeOrSubmittingSearches_backCloses() {
        // With only three typed characters no search runs, so the progress dialog stays hidden.
        query.setQuery("Raj", false);
        assertFalse(search.getProgressDialog().isShowing());
        // The fourth character starts a search; results come back asynchronously, so the titles
        // are polled.
        query.setQuery("Raja", false);
        TestSupport.waitFor(() -> titles().equals(List.of("Raja Festival")));

        // Submitting searches even with three characters.
        query.setQuery("sad", true);
        TestSupport.waitFor(() -> titles().equals(List.of("Sad Odia Song")));

        query.setQuery("odia", true);
        TestSupport.waitFor(() -> titles().equals(List.of("Sad Odia Song", "Odia Love Status")));

        ((ViewGroup) query.getParent()).getChildAt(0).performClick();
        // The click above is on the first child of the SearchView's parent, and it must finish the
        // screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void noMatchShowsNoRecordAndOfflineShowsConnection() {
        query.setQuery("sad", true);
        // Waiting for one result first means the no-record view below comes from the unmatched
        // query and not from the starting state.
        TestSupport.waitFor(() -> titles().size() == 1);
        query.setQuery("zzzz", true);
        View noRecord = search.findViewById(R.id.layoutNorecord);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, titles().size());

        // With every network cleared, a submit shows the connection layout at once, with no wait,
        // and hides the no-record layout left by the previous query.
        var connectivity = shadowOf(search.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
        query.setQuery("Raja", true);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutConnection).getVisibility());
        assertEquals(View.GONE, noRecord.getVisibility());
    }

    @Test
    public void olderQueryAnsweredLastKeepsNewerResults() throws Exception {
        // The proxy forwards each request to this stub server's searchvideo endpoint.
        StubServer server = TestSupport.server();
        CountDownLatch newerAnswered = new CountDownLatch(1);
        AtomicBoolean olderAnswered = new AtomicBoolean();
        // Bound to loopback on port 0 so the system picks a free port. The cached pool runs each
        // exchange on its own thread, so the held-back older request cannot block the newer one.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            // Requests are told apart by their form body: only the newer query, odia love,
            // contains love.
            boolean older = !new String(form, StandardCharsets.UTF_8).contains("love");
            try {
                if (older) {
                    // The older request waits until the newer response has been sent and then 200
                    // ms more, so its answer is sent last.
                    newerAnswered.await();
                    Thread.sleep(200);
                }
                byte[] answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.apiBase() + "searchvideo"))
                        .POST(HttpRequest.BodyPublishers.ofByteArray(form)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            } catch (InterruptedException e) {
                // HttpHandler.handle may only throw IOException, so an interrupt is wrapped in
                // one.
                throw new IOException(e);
            }
            // The flags are set after the exchange is closed, so olderAnswered turning true means
            // the late response was fully written.
            if (older) {
                olderAnswered.set(true);
            } else {
                newerAnswered.countDown();
            }
        });
        proxy.start();
        // Points the screen's search requests at the proxy; the wait on olderAnswered below can
        // only end if they go through it.
        AdManager.Instance.setLastSearch("http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
        try {
            // Two typed queries in a row, both longer than three characters, so each one starts
            // its own search.
            query.setQuery("odia", false);
            query.setQuery("odia love", false);
            TestSupport.waitFor(olderAnswered::get);
            // Half a second more lets the late older answer be handled before the list is read.
            long settled = System.currentTimeMillis() + 500;
            TestSupport.waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(List.of("Odia Love Status"), titles());
        } finally {
            proxy.stop(0);
        }
    }

    private List<String> titles() {
        // Rows are the children of listLatest's first child, and each row's title is its lblTitle
        // view.
        ViewGroup table = (ViewGroup) ((ViewGroup) search.findViewById(R.id.listLatest)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            titles.add(((TextView) table.getChildAt(i).findViewById(R.id.lblTitle)).getText().toString());
        }
        return titles;
    }
}
