/*
 * Robolectric tests of the downloads tab of HomeActivity. Each test writes .mp4 files into a
 * folder on external storage, taps the bottom bar's third tab and reads the rows of the list shown
 * in MainFrame. The tests check that each saved file gets a row, that a tap starts
 * VideoViewActivity with the file's name and path, and that a missing or empty folder leaves the
 * placeholder layout visible.
 */
package com.zenverex.odiavideostatus.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.activity.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {
    /**
     * The expected player url is built from this folder, so the fragment must list files from this
     * same place.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "OdiaVideoStatus");
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void listsSavedFilesAndTapOpensLocalPlayer() throws Exception {
        folder.mkdirs();
        Files.write(new File(folder, "first.mp4").toPath(), new byte[] {1});
        Files.write(new File(folder, "second.mp4").toPath(), new byte[] {2});
        ViewGroup table = (ViewGroup) ((ViewGroup) showDownloads().findViewById(R.id.listDownload)).getChildAt(0);
        assertEquals(2, table.getChildCount());

        // The title is read from the row and not assumed, because the test does not fix which file
        // comes second.
        View row = ((ViewGroup) table.getChildAt(1)).getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.lblTitle)).getText().toString();
        row.performClick();
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(name, player.getStringExtra("name"));
        assertEquals(new File(folder, name).getPath(), player.getStringExtra("url"));
    }

    @Test
    public void fourteenFilesEachGetARow() throws Exception {
        folder.mkdirs();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 14; i++) {
            names.add(i + ".mp4");
            Files.write(new File(folder, i + ".mp4").toPath(), new byte[] {1});
        }
        ViewGroup table = (ViewGroup) ((ViewGroup) showDownloads().findViewById(R.id.listDownload)).getChildAt(0);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = ((ViewGroup) table.getChildAt(i)).getChildAt(0);
            // Rows whose data layout is hidden are not file rows and are skipped. Comparing sets
            // makes the check independent of row order.
            if (row.findViewById(R.id.layoutData).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) row.findViewById(R.id.lblTitle)).getText().toString());
            }
        }
        assertEquals(names, shown);
    }

    @Test
    public void missingOrEmptyFolderShowsPlaceholder() {
        assertEquals(View.VISIBLE, showDownloads().findViewById(R.id.layoutConnection).getVisibility());
        folder.mkdirs();
        // Switching to tab 0 first makes the next tap on tab 2 a new selection. A tap on the tab
        // that is already selected counts only as a reselect in the bottom bar.
        clickTab(0);
        assertEquals(View.VISIBLE, showDownloads().findViewById(R.id.layoutConnection).getVisibility());
    }

    private View showDownloads() {
        clickTab(2);
        return home.findViewById(R.id.MainFrame);
    }

    private void clickTab(int tab) {
        ((ViewGroup) home.findViewById(R.id.bottom_navigation_bar)).getChildAt(tab).performClick();
        // Runs the work posted to the main thread, such as the committed fragment change, before
        // the views are read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
