package com.zenverex.odiavideostatus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.TestSupport;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private SearchActivity search;
    private SearchView query;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.openSearch(home.findViewById(R.id.title));
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        query = search.findViewById(R.id.searchView);
    }

    @Test
    public void typingMoreThanThreeOrSubmittingSearches_backCloses() {
        query.setQuery("Raj", false);
        assertFalse(search.getProgressDialog().isShowing());
        query.setQuery("Raja", false);
        TestSupport.waitFor(() -> titles().equals(List.of("Raja Festival")));

        query.setQuery("sad", true);
        TestSupport.waitFor(() -> titles().equals(List.of("Sad Odia Song")));

        query.setQuery("odia", true);
        TestSupport.waitFor(() -> titles().equals(List.of("Sad Odia Song", "Odia Love Status")));

        ((ViewGroup) query.getParent()).getChildAt(0).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void noMatchShowsNoRecordAndOfflineShowsConnection() {
        query.setQuery("zzzz", true);
        View noRecord = search.findViewById(R.id.layoutNorecord);
        TestSupport.waitFor(() -> noRecord.getVisibility() == View.VISIBLE);
        assertEquals(0, titles().size());

        var connectivity = shadowOf(search.getSystemService(ConnectivityManager.class));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
        query.setQuery("Raja", true);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutConnection).getVisibility());
        assertEquals(View.GONE, noRecord.getVisibility());
    }

    private List<String> titles() {
        ViewGroup table = (ViewGroup) ((ViewGroup) search.findViewById(R.id.listLatest)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            titles.add(((TextView) table.getChildAt(i).findViewById(R.id.lblTitle)).getText().toString());
        }
        return titles;
    }
}
