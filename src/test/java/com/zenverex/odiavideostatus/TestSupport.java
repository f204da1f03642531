package com.zenverex.odiavideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.AppPreferences;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Test helpers: the stand-in server the app is pointed at, app state reset, and main-looper waits. */
public final class TestSupport {
    /**
     * Shared by every test class in the JVM and never stopped here.
     */
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stand-in server once per JVM and points the app's settings at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = StubServer.start(0);
            // Set once. Every later launch in the JVM reads these same addresses.
            System.setProperty("app.api.base", server.apiBase());
            System.setProperty("firebase.database.url", server.databaseUrl());
        }
        return server;
    }

    /**
     * Gives each test the state a fresh process has after MainActivity ran: the API base and the
     * server's token in AdManager, empty shared lists, both interstitials created.
     */
    public static StubServer freshApp() {
        StubServer stub = server();
        // A null instance means the next use builds the preferences again.
        AppPreferences.companion.setInstance(null);
        AdManager ads = AdManager.Instance;
        // AdManager is one instance kept across tests, so every field a test can change is reset
        // here.
        ads.setLastSearch(stub.apiBase());
        ads.setSearchQuery(stub.token());
        ads.getVideoList().clear();
        ads.getLatestList().clear();
        ads.getPopularList().clear();
        ads.getRandomVideoList().clear();
        // Starts at 1: a first counted screen makes it 2, which AdManagerTest relies on.
        ads.setAdCounter(1);
        // Both interstitials are created anew, so tests can compare object identity against this
        // pair.
        ads.loadFacebookInterstitial();
        ads.loadAdMobInterstitial();
        return stub;
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked first; if it already holds, the method returns after a single
        // idle.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle() runs only tasks due now. The 10 ms sleep lets other threads post their
            // answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // Runs anything queued alongside the answer that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the download-complete broadcast to a screen whose download wrote file: it shares the file
     * to WhatsApp through the FileProvider, or, with WhatsApp missing, says so.
     */
    public static void assertSharesToWhatsAppWhenComplete(Activity screen, Intent completed, File file) {
        screen.sendBroadcast(completed);
        shadowOf(Looper.getMainLooper()).idle();
        // First broadcast: WhatsApp resolves by default, so a share is started.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(Uri.parse("content://com.zenverex.odiavideostatus.fileprovider/videos/" + file.getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        // From here, starting an intent nothing resolves fails. The screen reports this with a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        screen.sendBroadcast(completed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    /** Destroys the screen: its download-complete receiver is gone with it. */
    public static void assertDestroyUnregistersDownloadReceiver(ActivityController<?> screen) {
        // Goes through the full lifecycle, so the receiver the screen registered is removed on
        // destroy.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }
}
