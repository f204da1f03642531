/*
 * Tests the screen opened by tapping a video push. The push is delivered with
 * PushNotificationTest's helpers, and its tap intent builds the activity. With permissions
 * granted, download queues one DownloadManager request and, once a completion broadcast arrives,
 * shares the file. A refused permission request is not asked again, and back returns to the main
 * screen.
 */
package com.zenverex.odiavideostatus.fcmnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.activity.MainActivity;
import com.zenverex.odiavideostatus.activity.NotificationDetailActivity;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {
    private String link;
    private ActivityController<NotificationDetailActivity> controller;

    @Before
    public void setUp() {
        // The video link points at the stub server that freshApp returns.
        link = TestSupport.freshApp().databaseUrl() + "/media/rath_yatra.mp4";
    }

    /** Opens the screen as a tap on a pushed video notification does. */
    private NotificationDetailActivity openFromPush() {
        // The extras are key, value pairs for the title, the message and the video link. The
        // controller is kept so a test can later destroy the activity through it.
        Intent tap = PushNotificationTest.tapIntent(PushNotificationTest.deliver("title", "Rath Yatra", "message", "m", "video", link));
        controller = Robolectric.buildActivity(NotificationDetailActivity.class, tap).setup();
        return controller.get();
    }

    @Test
    public void playsPushedVideoDownloadsAndSharesOnCompletion() throws Exception {
        NotificationDetailActivity activity = openFromPush();
        assertEquals(link, shadowOf((VideoView) activity.findViewById(R.id.VideoView)).getVideoURIString());
        assertEquals("Rath Yatra", ((TextView) activity.findViewById(R.id.txtName)).getText().toString());

        // Granting these three permissions up front lets the download click go ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE);
        activity.findViewById(R.id.imgDownload).performClick();
        assertEquals("Download Started.", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse(link), shadowOf(request).getUri());
        // No real download takes place, so the test creates the destination file itself; that
        // needs the destination folder to exist already.
        File video = new File(shadowOf(request).getDestination().getPath());
        assertTrue(video.getParentFile().isDirectory() && video.createNewFile());

        // A completion broadcast for download id 0 is handed to the screen. The helpers then check
        // the resulting share and that destroying the activity unregisters its download receiver.
        TestSupport.assertSharesToWhatsAppWhenComplete(activity,
                new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L), video);
        TestSupport.assertDestroyUnregistersDownloadReceiver(controller);
    }

    @Test
    public void deniedPermissionIsNotAskedAgain() {
        NotificationDetailActivity activity = openFromPush();
        activity.findViewById(R.id.imgDownload).performClick();
        var asked = shadowOf(activity).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so the first two permissions are
        // refused and the third granted.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1, 0});
        // The last request is still the same object, so the refusal did not lead to a new request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backReturnsToMainActivity() {
        NotificationDetailActivity activity = openFromPush();
        // Back starts the main screen and finishes this one.
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
