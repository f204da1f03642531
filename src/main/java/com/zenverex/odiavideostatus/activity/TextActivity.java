/*
 * Loads the text statuses for the current language and shows them in a one-column grid through
 * TextStatusAdapter. loadTexts posts the language and token from AdManager, rebuilds AdManager's
 * shared list from the data array and sets the adapter once the last item is added; the retry text
 * runs loadTexts again. The non-cancelable progress dialog opens for each request and closes after
 * the last item, on an empty array, on a parse error or on a network error. On creation the screen
 * also asks AdManager for an interstitial and loads a Facebook banner, falling back to AdMob on
 * failure.
 */
package com.zenverex.odiavideostatus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.adapter.TextStatusAdapter;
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

public final class TextActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used for the dialog, the layout manager, the adapter
     * and the request queue.
     */
    private Context appContext;
    private RelativeLayout advLayout;
    private RecyclerView latestList;
    private RelativeLayout connectionLayout;
    private TextView retryText;
    private ProgressDialog progressDialog;

    public final RelativeLayout getAdvLayout() {
        return this.advLayout;
    }

    public final RecyclerView getLatestList() {
        return this.latestList;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_text);
        Context context = (Context) this;
        this.appContext = context;
        AdManager adManager = AdManager.Instance;
        // The interstitial is requested before the views are bound and does not wait on the text
        // load.
        adManager.showInterstitialAd(this.appContext);
        this.advLayout = (RelativeLayout) this.findViewById(R.id.layoutAdv);
        this.connectionLayout = (RelativeLayout) this.findViewById(R.id.layoutConnection);
        this.latestList = (RecyclerView) this.findViewById(R.id.listLatest);
        this.retryText = (TextView) this.findViewById(R.id.txtRetry);
        // A span count of 1 makes the grid a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(this.appContext, 1);
        RecyclerView recyclerView = this.latestList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        }

        recyclerView = this.latestList;
        if (recyclerView != null) {
            recyclerView.setItemAnimator((RecyclerView.ItemAnimator) (new DefaultItemAnimator()));
        }

        this.progressDialog = new ProgressDialog(this.appContext);
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setMessage((CharSequence) this.getString(R.string.loading_data));
        }

        dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        TextView retry = this.retryText;
        if (retry != null) {
            // Retry runs the whole load again, network check included, so tapping it while offline
            // just keeps the connection panel shown.
            retry.setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    TextActivity.this.loadTexts();
                }
            }));
        }

        // The first load starts before the banner is set up, so the request is queued before any
        // ad loads.
        this.loadTexts();
        if (AdManager.Instance.isNetworkAvailable((Context) this)) {
            RelativeLayout layout = this.advLayout;
            if (layout != null) {
                layout.removeAllViews();
            }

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
                    RelativeLayout clearedLayout = TextActivity.this.getAdvLayout();
                    if (clearedLayout != null) {
                        clearedLayout.removeAllViews();
                    }

                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(TextActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
                    RelativeLayout targetLayout = TextActivity.this.getAdvLayout();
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
            bannerAdView.loadAd();
        }

    }

    public final void openSearch(View v) {
        // Acts as a back press, leaving this screen.
        this.onBackPressed();
    }

    /**
     * Each call builds and sends its own request; two quick retries send two requests, and
     * whichever answer arrives later replaces the list.
     */
    private final void loadTexts() {
        AdManager adManager = AdManager.Instance;
        Context context = this.appContext;

        // Without a network no request is sent and only the connection layout is shown.
        if (adManager.isNetworkAvailable(context)) {
            RelativeLayout connection = this.connectionLayout;
            if (connection != null) {
                connection.setVisibility(8);
            }

            ProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.show();
            }

            // The URL is the two AdManager values joined in this order.
            String textLink = AdManager.Instance.getLastSearch() + AdManager.Instance.getApiGetTextStatus();
            // Only category_name and secure_token_key are sent; no search text goes with this
            // request.
            HashMap paramsMap = new HashMap();
            HashMap searchParams = paramsMap;
            Map params = (Map) searchParams;
            String paramValue = AdManager.Instance.getLanguageName();
            params.put("category_name", paramValue);
            paramValue = AdManager.Instance.getSearchQuery();
            searchParams.put("secure_token_key", paramValue);
            JsonObjectRequest searchRequest = new JsonObjectRequest(1, textLink, searchParams, new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject jsonObject) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The shared list in AdManager is replaced, not appended to, so each load
                        // starts empty and any other code reading that list sees only these rows.
                        AdManager.Instance.setRandomVideoList(new ArrayList());
                        int i = 0;

                        for (int length = jsonArray.length(); i < length; ++i) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap textMap = new HashMap();
                            HashMap hashMap = textMap;
                            Map textFields = (Map) hashMap;
                            // If an item lacks text_message, getString throws and the catch closes
                            // the dialog; rows added before it stay in AdManager's list but no new
                            // adapter is set.
                            String message = obj.getString("text_message");
                            textFields.put("text_message", message);
                            AdManager.Instance.getRandomVideoList().add(textMap);
                            // The adapter is set and the dialog closed on the last index. Example:
                            // with 4 items i runs 0 to 3, and at i == 3 the adapter gets all 4
                            // rows.
                            if (i == jsonArray.length() - 1) {
                                RecyclerView recyclerView = TextActivity.this.getLatestList();
                                if (recyclerView != null) {
                                    recyclerView.setAdapter((RecyclerView.Adapter) (new TextStatusAdapter(TextActivity.this.getAppContext(), AdManager.Instance.getRandomVideoList())));
                                }

                                ProgressDialog progress = TextActivity.this.getProgressDialog();
                                if (progress != null) {
                                    progress.dismiss();
                                }
                            }
                        }

                        // With no items the loop never reaches the last one, so close the dialog here.
                        if (jsonArray.length() == 0) {
                            ProgressDialog progress = TextActivity.this.getProgressDialog();
                            if (progress != null) {
                                progress.dismiss();
                            }
                        }
                    } catch (JSONException exception) {
                        ProgressDialog progressDialog = TextActivity.this.getProgressDialog();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError volleyError) {
                    // Network or server errors only close the dialog; the list on screen is left
                    // unchanged.
                    ProgressDialog progress = TextActivity.this.getProgressDialog();
                    if (progress != null) {
                        progress.dismiss();
                    }

                }
            }) {
            };
            JsonObjectRequest jsonObjectRequest = searchRequest;
            // Caching is off, so every load goes to the server instead of Volley's cache.
            jsonObjectRequest.setShouldCache(false);
            Context queueContext = this.appContext;

            // A new request queue is created for each load.
            Volley.newRequestQueue(queueContext).add(jsonObjectRequest);
        } else {
            RelativeLayout connection = this.connectionLayout;
            if (connection != null) {
                connection.setVisibility(0);
            }
        }

    }
}
