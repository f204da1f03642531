/*
 * Lets the user search videos: text typed or submitted in the SearchView is posted with the
 * language and a token from AdManager. The JSON answer is turned into a list of string maps and
 * shown through LatestVideoAdapter. Each call to requestSearch records its query in lastQuery, and
 * the response callback checks it so only the newest query's answer fills the list. The progress
 * dialog opens before each request and closes on an accepted answer, a parse error or a network
 * error; with no network the connection layout appears instead. onCreate also places a Facebook
 * banner in the ad layout and swaps in an AdMob banner if that one fails.
 */
package com.zenverex.odiavideostatus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.adapter.LatestVideoAdapter;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchActivity extends AppCompatActivity {
    private RecyclerView latestList;
    private ProgressDialog progressDialog;
    private RelativeLayout advLayout;
    private RelativeLayout connectionLayout;
    private RelativeLayout searchVideoLayout;
    private RelativeLayout noRecordLayout;
    private TextView retryText;
    /**
     * Rows of the current result, each a map with keys videoId, VideoName, VideoImage, VideoLink,
     * view and download; replaced by a fresh list for each accepted response and handed to the
     * adapter.
     */
    private ArrayList<HashMap<String, String>> videoList;
    private SearchView searchView;
    /**
     * Text of the most recently sent query. requestSearch writes it and the response callback
     * reads it to drop answers to older queries.
     */
    private String lastQuery;

    /**
     * Method to search videos by its search text.
     */
    private final void requestSearch(String searchText) {
        // Recorded before the network check, even when offline, so an answer still in flight for
        // an earlier query is dropped when it arrives.
        this.lastQuery = searchText;
        RelativeLayout relativeLayout = this.noRecordLayout;
        if (relativeLayout != null) {
            // 8 is View.GONE; the no-record and search-video panels are hidden before each new
            // search.
            relativeLayout.setVisibility(8);
        }
        RelativeLayout relativeLayout2 = this.searchVideoLayout;
        if (relativeLayout2 != null) {
            relativeLayout2.setVisibility(8);
        }
        // Without a network no request is sent and only the connection layout is shown; the
        // previous result list stays in the RecyclerView.
        if (AdManager.Instance.isNetworkAvailable((Context) this)) {
            RelativeLayout relativeLayout3 = this.connectionLayout;
            if (relativeLayout3 != null) {
                relativeLayout3.setVisibility(8);
            }
            ProgressDialog progressDialog2 = this.progressDialog;
            if (progressDialog2 != null) {
                progressDialog2.show();
            }
            // The URL is the two AdManager values joined in this order.
            String searchLink = AdManager.Instance.getLastSearch() + AdManager.Instance.getApiSearchVideo();
            // Three form fields go with the request: category_name from the language setting,
            // search_name with the raw query text, and secure_token_key.
            HashMap paramsMap = new HashMap();
            HashMap searchParams = paramsMap;
            Map params = (Map) searchParams;
            String languageName = AdManager.Instance.getLanguageName();
            params.put("category_name", languageName);
            searchParams.put("search_name", searchText);
            String tokenKey = AdManager.Instance.getSearchQuery();
            searchParams.put("secure_token_key", tokenKey);
            JsonObjectRequest request = new JsonObjectRequest(1, searchLink, searchParams, new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject jsonObject) {
                    // An answer to an earlier query that arrives after a newer one was sent is
                    // dropped, so it cannot replace the newer query's list.
                    if (!searchText.equals(SearchActivity.this.lastQuery)) {
                        return;
                    }
                    try {
                        // A missing or non-array data field throws JSONException, which goes to
                        // the catch below and only closes the dialog, leaving the previous list on
                        // screen.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A new list for each response, so the adapter built below never shares
                        // rows with an earlier result.
                        SearchActivity.this.setVideoList(new ArrayList());
                        int i = 0;

                        for (int length = jsonArray.length(); i < length; ++i) {
                            JSONObject videoObject = jsonArray.getJSONObject(i);
                            HashMap videoMap = new HashMap();
                            HashMap hashMap = videoMap;
                            JSONObject jsonObject1 = videoObject;
                            Map videoFields = (Map) hashMap;
                            // getString throws if a key is absent, so one incomplete item aborts
                            // the whole response; the partly filled list is never given to an
                            // adapter.
                            String value = jsonObject1.getString("video_id");
                            videoFields.put("videoId", value);
                            value = jsonObject1.getString("video_disp_name");
                            videoFields.put("VideoName", value);
                            value = jsonObject1.getString("video_thumbnail");
                            videoFields.put("VideoImage", value);
                            value = jsonObject1.getString("video_name");
                            videoFields.put("VideoLink", value);
                            value = jsonObject1.getString("user_view");
                            videoFields.put("view", value);
                            value = jsonObject1.getString("user_download");
                            videoFields.put("download", value);
                            ArrayList<HashMap<String, String>> list = SearchActivity.this.getVideoList();
                            if (list != null) {
                                list.add(videoMap);
                            }
                        }

                        // Example: a data array of 3 items gives videoCount 3 and a new adapter;
                        // an empty array gives 0, clears the adapter and shows the no-record
                        // panel.
                        ArrayList<HashMap<String, String>> videos = SearchActivity.this.getVideoList();
                        Integer videoCount;
                        if (videos != null) {
                            videoCount = videos.size();
                        } else {
                            videoCount = null;
                        }

                        if (videoCount > 0) {
                            RecyclerView recyclerView = SearchActivity.this.getLatestList();
                            if (recyclerView != null) {
                                recyclerView.setAdapter((RecyclerView.Adapter) (new LatestVideoAdapter((Context) SearchActivity.this, SearchActivity.this.getVideoList())));
                            }
                        } else {
                            RecyclerView recyclerView = SearchActivity.this.getLatestList();
                            if (recyclerView != null) {
                                // Clearing the adapter removes the previous query's rows, so they
                                // do not stay on screen under the no-record panel.
                                recyclerView.setAdapter(null);
                            }
                            RelativeLayout norecord = SearchActivity.this.getNoRecordLayout();
                            if (norecord != null) {
                                // 0 is View.VISIBLE.
                                norecord.setVisibility(0);
                            }
                        }

                        ProgressDialog progress = SearchActivity.this.getProgressDialog();
                        if (progress != null) {
                            progress.dismiss();
                        }
                    } catch (JSONException exception) {
                        ProgressDialog progress = SearchActivity.this.getProgressDialog();
                        if (progress != null) {
                            progress.dismiss();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError volleyError) {
                    // Network or server errors only close the dialog; no message or panel is shown
                    // and the previous list stays.
                    ProgressDialog progress = SearchActivity.this.getProgressDialog();
                    if (progress != null) {
                        progress.dismiss();
                    }

                }
            }) {
            };
            JsonObjectRequest jsonObjectRequest = request;
            // Caching is off, so repeating a query goes to the server instead of Volley's cache.
            jsonObjectRequest.setShouldCache(false);
            // The request goes into a new Volley request queue, and the callbacks run later
            // on that library's delivery thread.
            Volley.newRequestQueue(this).add(jsonObjectRequest);
        } else {
            RelativeLayout connection = this.connectionLayout;
            if (connection != null) {
                connection.setVisibility(0);
            }
        }

    }

    /**
     * These accessors let the anonymous listeners in this class reach the views and the result
     * list.
     */
    public final RelativeLayout getAdvLayout() {
        return this.advLayout;
    }

    public final RecyclerView getLatestList() {
        return this.latestList;
    }

    public final RelativeLayout getNoRecordLayout() {
        return this.noRecordLayout;
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public final ArrayList<HashMap<String, String>> getVideoList() {
        return this.videoList;
    }

    public final void setVideoList(ArrayList<HashMap<String, String>> videoList) {
        this.videoList = videoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        this.connectionLayout = (RelativeLayout) this.findViewById(R.id.layoutConnection);
        this.advLayout = (RelativeLayout) this.findViewById(R.id.layoutAdv);
        this.noRecordLayout = (RelativeLayout) this.findViewById(R.id.layoutNorecord);
        this.searchVideoLayout = (RelativeLayout) this.findViewById(R.id.searchVideo);
        this.latestList = (RecyclerView) this.findViewById(R.id.listLatest);
        this.retryText = (TextView) this.findViewById(R.id.txtRetry);
        Context context = (Context) this;
        // The dialog is made non-cancelable below, so it blocks input until a callback dismisses
        // it.
        this.progressDialog = new ProgressDialog(context);
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setMessage((CharSequence) this.getResources().getString(R.string.loading_data));
        }

        dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = this.latestList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        }

        recyclerView = this.latestList;
        if (recyclerView != null) {
            recyclerView.setItemAnimator((RecyclerView.ItemAnimator) (new DefaultItemAnimator()));
        }

        this.searchView = (SearchView) this.findViewById(R.id.searchView);
        SearchView search = this.searchView;
        if (search != null) {
            // Expands the SearchView at once so the field is open for typing on entry.
            search.onActionViewExpanded();
        }

        search = this.searchView;
        if (search != null) {
            search.setOnQueryTextListener((SearchView.OnQueryTextListener) (new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting sends a request for any length, including texts of 3 characters
                    // or fewer that typing alone does not send.
                    String searchstring = query;
                    SearchActivity.this.requestSearch(searchstring);
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // A request fires on every change once the text is longer than 3 characters.
                    // For example, typing "abcdef" sends requests for "abcd", "abcde" and
                    // "abcdef"; answers can arrive in any order, and only the last query's shows.
                    if (newText.length() > 3) {
                        String searchstring = newText;
                        SearchActivity.this.requestSearch(searchstring);
                    }

                    return false;
                }
            }));
        }

        // The banner is set up only if a network is present when the screen is created; otherwise
        // the ad layout is left as inflated.
        if (AdManager.Instance.isNetworkAvailable((Context) this)) {
            RelativeLayout layout = this.advLayout;
            if (layout != null) {
                layout.removeAllViews();
            }

            // Facebook banner, 50 dp high, using a placement id from AdManager.
            AdView fbBanner = new AdView((Context) this, AdManager.Instance.getFbPlacementIdFour(), AdSize.BANNER_HEIGHT_50);
            AdView bannerAdView = fbBanner;
            layout = this.advLayout;
            if (layout != null) {
                layout.addView((View) bannerAdView);
            }

            bannerAdView.setAdListener((AdListener) (new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Facebook banner failed: fall back to an AdMob banner.
                    RelativeLayout clearedLayout = SearchActivity.this.getAdvLayout();
                    if (clearedLayout != null) {
                        clearedLayout.removeAllViews();
                    }

                    // The AdMob view is created only here, after the Facebook load has failed, and
                    // takes the cleared layout's place.
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(SearchActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
                    RelativeLayout targetLayout = SearchActivity.this.getAdvLayout();
                    if (targetLayout != null) {
                        targetLayout.addView((View) adView);
                    }

                    AdRequest adRequest = (new AdRequest.Builder()).build();
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }));
            // Loading starts after the listener is attached so an early failure still reaches
            // onError.
            bannerAdView.loadAd();
        }

    }

    /**
     * Closes this screen; the View parameter lets a layout onClick attribute bind to it.
     */
    public final void backClick(View v) {
        this.finish();
    }
}
