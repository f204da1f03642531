/*
 * Tests MainActivity's start-up: reading the token, storing it with today's date, asking for
 * permissions and moving on to MainHomeActivity. The token is checked in AdManager's search query
 * and in the VIDEOSTATUS preferences. launchWithDatabaseDown points the database URL at a closed
 * port and waits until no thread named database-read is left. It restores the previous URL
 * whatever happens, so the following tests reach the StubServer again.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshApp();
        // freshApp put the server's token in the search query; clearing it lets the tests see
        // MainActivity fill it again.
        AdManager.Instance.setSearchQuery("");
    }

    @Test
    public void firstLaunchReadsTokenAsksPermissionsThenOpensHome() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is checked only after the permission request has arrived.
        TestSupport.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(server.token(), AdManager.Instance.getSearchQuery());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VIDEOSTATUS", 0);
        assertEquals(server.token(), prefs.getString("tokan", null));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), prefs.getString("currDate", null));

        int[] granted = {0, 0, 0};
        // All three results are 0, PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(111, shadowOf(activity).getLastRequestedPermission().requestedPermissions, granted);
        // Half a second of looper time lets a delayed start of the next screen come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        AdManager.Instance.setSearchQuery("");
        // With the database unreachable, the token still returns to the search query, taken from
        // what the first launch stored.
        MainActivity again = launchWithDatabaseDown();
        assertEquals(server.token(), AdManager.Instance.getSearchQuery());
        assertNotNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void failedDatabaseReadUsesStoredTokenAndMovesOn() throws IOException {
        // A stored token with an old date. With the database down, the stored token must be used
        // and the permission request still follow.
        RuntimeEnvironment.getApplication().getSharedPreferences("VIDEOSTATUS", 0).edit()
                .putString("tokan", "stored").putString("currDate", "01/01/2000").commit();
        MainActivity activity = launchWithDatabaseDown();
        assertEquals("stored", AdManager.Instance.getSearchQuery());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }

    /** Launches with the database URL at a closed port, waits until any database read has ended. */
    private static MainActivity launchWithDatabaseDown() throws IOException {
        String url = System.getProperty("firebase.database.url");
        // Binding port 0 takes a free port. Closing the socket right away leaves a port nothing
        // listens on, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("firebase.database.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("database-read")));
            // A further second of looper time lets posts made after the read run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity;
        } finally {
            // Restored in finally, so a failed launch cannot leave later tests pointed at the
            // closed port.
            System.setProperty("firebase.database.url", url);
        }
    }
}
