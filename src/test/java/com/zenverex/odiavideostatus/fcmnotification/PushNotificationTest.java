/*
 * Delivers pushes to MyFirebaseMessagingService as a started service, then inspects the
 * notification it posts and the intent a tap on it would send. The tests cover data and
 * notification messages, and the activity action with a known or unknown destination. They also
 * cover the url action with or without a destination or image, and a url push for an installed
 * package, which posts nothing. The notification detail screen's tests reuse deliver and
 * tapIntent.
 */
package com.zenverex.odiavideostatus.fcmnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.activity.MainActivity;
import com.zenverex.odiavideostatus.activity.NotificationDetailActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * A store link whose id is the package that the last test installs.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.example.partner";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshApp();
    }

    /** Delivers a push as the push host does (key, value pairs as extras); returns what was posted, or null. */
    static Notification deliver(String... extras) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Earlier notifications are cleared so that the first one posted belongs to this push.
        manager.cancelAll();
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "/topics/all");
        // The arguments are read as key, value pairs; a null value is stored as a null string
        // extra.
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        // The service handles the push intent through create and then startCommand, and what it
        // posted is read straight after.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        if (posted.isEmpty()) {
            return null;
        }
        // The channel the notification names must exist in the manager.
        assertNotNull("posted to a channel that exists", manager.getNotificationChannel(posted.get(0).getChannelId()));
        return posted.get(0);
    }

    static Intent tapIntent(Notification notification) {
        // The content PendingIntent keeps the intent it was built from, which is what a tap would
        // send.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void assertShows(Notification notification, String title, String text) {
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataMessageAndNotificationMessageEachPostANotification() {
        // Plain title and message keys, and the gcm.notification title and body keys, each produce
        // a notification showing that title and text.
        assertShows(deliver("title", "New video", "message", "Watch the Rath Yatra special"), "New video", "Watch the Rath Yatra special");
        assertShows(deliver("gcm.notification.title", "Hello", "gcm.notification.body", "New statuses today"), "Hello", "New statuses today");
    }

    @Test
    public void activityActionOpensListedScreenOtherwiseTheVideoDetail() {
        // The activity action with a destination naming an existing screen opens that screen on
        // tap.
        Intent listed = tapIntent(deliver("title", "Home", "message", "m", "action", "activity", "action_destination", "MainActivity"));
        assertEquals(MainActivity.class.getName(), listed.getComponent().getClassName());

        // With i = 0 the action is activity with the unknown destination OfferActivity, and with i
        // = 1 there is no action. Both must fall back to the video detail screen with the link and
        // name as extras, for example Video 0 with a link ending in /media/video0.mp4.
        String[] actions = {"activity", null};
        for (int i = 0; i < actions.length; i++) {
            String link = server.databaseUrl() + "/media/video" + i + ".mp4";
            Intent detail = tapIntent(deliver("title", "Video " + i, "message", "m", "video", link,
                    "action", actions[i], "action_destination", "OfferActivity"));
            assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(link, detail.getStringExtra("VideoLink"));
            assertEquals("Video " + i, detail.getStringExtra("VideoName"));
        }
    }

    @Test
    public void urlActionWithShortLinkAndImageOrNoLinkStillPosts() {
        // The url action opens its destination as the intent's data, even when an image URL on the
        // stub server is included.
        Intent opened = tapIntent(deliver("title", "Offer", "message", "m", "action", "url",
                "action_destination", "https://example.com/offer", "image", server.databaseUrl() + "/media/icon_teal.png"));
        assertEquals("https://example.com/offer", opened.getDataString());

        // Without action_destination, a url push that carries a video link opens the detail screen
        // instead.
        Intent detail = tapIntent(deliver("title", "Offer", "message", "m", "action", "url", "video", STORE_LINK));
        assertEquals(NotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(STORE_LINK, detail.getStringExtra("VideoLink"));
    }

    @Test
    public void urlActionOpensLinkAndPostsNothingForInstalledAppWithImage() {
        Intent opened = tapIntent(deliver("title", "Try this app", "message", "m", "action", "url", "action_destination", STORE_LINK));
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE_LINK, opened.getDataString());

        // Once the package named in the store link is installed, the same url push, now with an
        // image, posts nothing, so deliver returns null.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.partner";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertNull(deliver("title", "Try this app", "message", "m", "action", "url", "action_destination", STORE_LINK,
                "image", server.databaseUrl() + "/media/icon_teal.png"));
    }
}
