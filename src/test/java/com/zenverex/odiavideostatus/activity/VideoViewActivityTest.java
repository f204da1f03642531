/*
 * Tests the player for a saved video. setUp puts an empty mp4 in the app folder on external
 * storage, opens the home screen's third bottom tab, taps the first saved entry and builds the
 * player from the intent that tap started. The tests check that the file plays and its name shows,
 * what each of the four share buttons sends with and without the target app, and that delete asks
 * first.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.view.ViewGroup;
import android.widget.TextView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import java.io.File;
import java.util.Arrays;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {
    private File file;
    private VideoViewActivity player;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        // The file is created before the home screen opens, and the saved tab is expected to list
        // it as its first row.
        File folder = new File(Environment.getExternalStorageDirectory(), "OdiaVideoStatus");
        folder.mkdirs();
        file = new File(folder, "saved.mp4");
        assertTrue(file.createNewFile());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(2).performClick();
        // Runs the work the tab click posted to the main looper before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup table = (ViewGroup) ((ViewGroup) home.findViewById(R.id.listDownload)).getChildAt(0);
        ((ViewGroup) table.getChildAt(0)).getChildAt(0).performClick();
        player = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playsFileAndSharesToEachAppOrToastsWhenMissing() {
        VideoView video = player.findViewById(R.id.VideoView);
        assertEquals(file.getPath(), shadowOf(video).getVideoURIString());
        // The prepared callback is fired by hand, with a null player, and playback must start from
        // it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertEquals("saved.mp4", ((TextView) player.findViewById(R.id.txtName)).getText().toString());

        int[] buttons = {R.id.fab1, R.id.fab2, R.id.fab3, R.id.fab4};
        // The fourth button targets no package, a plain share. Every button sends video/mp4 with
        // the file path as EXTRA_STREAM.
        String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android", null};
        for (int i = 0; i < buttons.length; i++) {
            player.findViewById(buttons[i]).performClick();
            Intent share = shadowOf(player).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(packages[i], share.getPackage());
            assertEquals("video/mp4", share.getType());
            assertEquals(file.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString());
        }

        // Only the first three buttons are pressed again with activity checks on, each toasting
        // that its app is missing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[] toasts = {"Whatsapp have not been installed.", "Facebook Not Installed", "Instagram Not Installed"};
        for (int i = 0; i < toasts.length; i++) {
            player.findViewById(buttons[i]).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void deleteAsksFirst_cancelKeepsFile_okDeletesAndCloses() {
        // Cancel runs first because the same player and file are reused on the next pass: the file
        // must survive cancel for OK to delete it.
        for (int button : Arrays.asList(AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE)) {
            player.findViewById(R.id.btnDelet).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertTrue(file.exists());
            dialog.getButton(button).performClick();
            // The dialog's click handling may post to the main looper, so it is idled before the
            // file and finishing state are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == AlertDialog.BUTTON_NEGATIVE, file.exists());
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, player.isFinishing());
        }
    }
}
