package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshApp();
        AdManager.Instance.setSearchQuery("");
    }

    @Test
    public void firstLaunchReadsTokenAsksPermissionsThenOpensHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(server.token(), AdManager.Instance.getSearchQuery());

        int[] granted = {0, 0, 0};
        activity.onRequestPermissionsResult(111, shadowOf(activity).getLastRequestedPermission().requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
