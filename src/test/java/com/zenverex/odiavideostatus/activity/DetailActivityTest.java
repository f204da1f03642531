/*
 * Tests DetailActivity, the screen opened by tapping a row in HomeActivity's latest list.
 * openDetail builds HomeActivity, waits for seven latest videos and taps the given row. It stores
 * that row's map in video, then builds the started detail screen and keeps its controller for
 * lifecycle steps. serverCount reads a counter for that video back from the StubServer's getvideo
 * endpoint, so view and download logging is checked on the server side. Tests cover playback and
 * related rows, the menu with privacy, rating and report, and downloading with and without
 * permissions.
 */
package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import com.zenverex.odiavideostatus.adapter.RelatedVideosAdapter;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import java.io.File;
import java.net.URI;
import java.net.http.*;
import java.util.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * The exact permissions, in order, that the download tap must request. They are compared as a
     * list when permissions are missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE};
    private StubServer server;
    /**
     * Row map of the video opened by openDetail. serverCount and enqueued use it to match the
     * server record and the link.
     */
    private Map<String, String> video;
    private ActivityController<DetailActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.freshApp();
    }

    @Test
    public void playsShowsCountsLogsViewAndRelatedTapOpensItsDetail() {
        DetailActivity detail = openDetail(1);
        // Read before waiting, so the server count can be checked for exactly one increase.
        int views = Integer.parseInt(video.get("view"));
        VideoView player = detail.findViewById(R.id.VideoView);
        assertEquals(video.get("VideoLink"), shadowOf(player).getVideoURIString());
        // The player shadow never prepares by itself. Calling the screen's prepared listener by
        // hand is what starts playback here.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());
        for (var shown : Map.of(R.id.txtName, "VideoName", R.id.txtView, "view", R.id.txtDownloads, "download").entrySet()) {
            assertEquals(video.get(shown.getValue()), ((TextView) detail.findViewById(shown.getKey())).getText().toString());
        }
        // The view is logged from another thread, so waitFor polls the server until its count is
        // one higher.
        TestSupport.waitFor(() -> serverCount("user_view") == views + 1);

        ViewGroup related = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.relatedRecyclerView)).getChildAt(0);
        // Seven children are expected once related videos arrive. Tapping the one at index 5 must
        // start nothing and leave the screen open.
        TestSupport.waitFor(() -> related.getChildCount() == 7);
        ((ViewGroup) related.getChildAt(5)).getChildAt(0).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
        View first = ((ViewGroup) related.getChildAt(0)).getChildAt(0);
        // Tapping a video row replaces this screen: the new DetailActivity gets that row's title
        // as VideoName, and the current one finishes.
        first.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((TextView) first.findViewById(R.id.lblTitle)).getText().toString(), next.getStringExtra("VideoName"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void relatedListOf14GivesEveryVideoARow() {
        ArrayList<HashMap<String, String>> videos = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            videos.add(new HashMap<>(Map.of("VideoName", "Video " + i)));
        }
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(new RelatedVideosAdapter(RuntimeEnvironment.getApplication(), videos));
        ViewGroup last = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(16);
        assertEquals("Video 13", ((TextView) last.findViewById(R.id.lblTitle)).getText().toString());
    }

    @Test
    public void menuOpensPrivacyRateAndReport_emptyDescriptionSendsNothing() {
        DetailActivity detail = openDetail(0);
        detail.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutMenu).getVisibility());

        // The privacy screen must load the bundled asset page into its WebView, and its back
        // button finishes it.
        detail.findViewById(R.id.btnPrivacy).performClick();
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/privacypolicy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview1)).getLastLoadedUrl());
        privacy.findViewById(R.id.btnBack).performClick();
        assertTrue(privacy.isFinishing());

        detail.findViewById(R.id.btnRateus).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.zenverex.odiavideostatus", rate.getDataString());

        detail.findViewById(R.id.btnReport).performClick();
        // getReportPopup exposes the popup built on Report, so the form inside it can be driven.
        PopupWindow popup = detail.getReportPopup();
        View form = popup.getContentView();
        // Counting existing reports keeps the check below independent of reports stored by earlier
        // tests on the shared server.
        int reports = server.reports().size();
        // rButton2 is the reason that reaches the server as Sexual below.
        form.findViewById(R.id.rButton2).performClick();
        // With an empty description, submitting only shows a toast; the popup stays open and
        // nothing is sent.
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals(detail.getString(R.string.enter_desc), ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
        ((EditText) form.findViewById(R.id.txtDesc)).setText("Not a status video");
        form.findViewById(R.id.btnSubmit).performClick();
        // Waiting for the popup to close lets the report request finish before the server's list
        // is read.
        TestSupport.waitFor(() -> !popup.isShowing());
        assertEquals(reports + 1, server.reports().size());
        assertEquals(Map.of("video_id", video.get("videoId"), "video_report", "Sexual",
                "report_description", "Not a status video", "video_report_cat", "Odia"),
                server.reports().get(reports));
    }

    @Test
    public void downloadEnqueuesLogsAndSharesToWhatsAppWhenComplete() throws Exception {
        // Granted before opening, so the download tap enqueues straight away without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        DetailActivity detail = openDetail(2);
        int downloads = serverCount("user_download");
        detail.findViewById(R.id.imgDownload).performClick();
        Uri destination = enqueued(detail);
        TestSupport.waitFor(() -> serverCount("user_download") == downloads + 1);

        File file = new File(destination.getPath());
        // The download target is an OdiaVideoStatus folder in external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "OdiaVideoStatus"), file.getParentFile());
        // The shadow DownloadManager only records requests, so the test creates the file itself
        // before the completion broadcast.
        assertTrue(file.createNewFile());
        TestSupport.assertSharesToWhatsAppWhenComplete(detail, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE), file);
        // Uses the controller kept by openDetail to run the pause, stop and destroy steps.
        TestSupport.assertDestroyUnregistersDownloadReceiver(controller);
    }

    @Test
    public void withoutPermissionsAsksOnceThenDownloadsOnceGranted() {
        DetailActivity detail = openDetail(3);
        detail.findViewById(R.id.imgDownload).performClick();
        var asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(List.of(PERMISSIONS), List.of(asked.requestedPermissions));
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. Denying both storage permissions
        // must show a toast, enqueue nothing and not ask again.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {-1, -1, 0});
        assertSame(asked, shadowOf(detail).getLastRequestedPermission());
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(detail.getSystemService(DownloadManager.class)).getRequestCount());

        // Granted in the application as well, so the held permissions agree with the all-granted
        // result that follows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0, 0});
        // An all-granted answer must enqueue exactly one download of the video.
        enqueued(detail);
    }

    private DetailActivity openDetail(int row) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waiting for all seven latest videos keeps row indices stable before a row is tapped.
        TestSupport.waitFor(() -> AdManager.Instance.getLatestList().size() == 7);
        ViewGroup table = (ViewGroup) ((ViewGroup) home.findViewById(R.id.listLatest)).getChildAt(0);
        ((ViewGroup) table.getChildAt(row)).getChildAt(0).performClick();
        // The row index matches the index in the latest list, so this map describes the opened
        // video.
        video = AdManager.Instance.getLatestList().get(row);
        controller = Robolectric.buildActivity(DetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return controller.get();
    }

    /**
     * Asserts exactly one request for the video's link and returns its destination for the file
     * checks.
     */
    private Uri enqueued(DetailActivity detail) {
        ShadowDownloadManager downloads = shadowOf(detail.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(video.get("VideoLink"), shadowOf(request).getUri().toString());
        return shadowOf(request).getDestination();
    }

    private int serverCount(String field) {
        try {
            // Asks getvideo for the Odia category with the server's token; the opened video is
            // then found by id.
            HttpRequest request = HttpRequest.newBuilder(URI.create(server.apiBase() + "getvideo")).POST(
                    HttpRequest.BodyPublishers.ofString("category_name=Odia&secure_token_key=" + server.token())).build();
            JSONArray data = new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body()).getJSONArray("data");
            // There is no end bound. A missing id makes getJSONObject throw JSONException past the
            // end, and that becomes the AssertionError below.
            for (int i = 0; ; i++) {
                if (data.getJSONObject(i).getString("video_id").equals(video.get("videoId"))) {
                    return data.getJSONObject(i).getInt(field);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
