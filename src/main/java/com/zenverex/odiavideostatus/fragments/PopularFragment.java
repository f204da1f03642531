/*
 * Shows the most downloaded videos, using the same flow as the latest list but with a separate
 * shared list in AdManager and an extra "most_download" parameter. onCreateView sets up the views,
 * the stored context and a non-cancelable progress dialog, which onResume and the fetch rely on.
 * onResume shows the cached popular list when it has entries, and fetches it otherwise. The fetch
 * sends a Volley POST request and parses each "data" item into a string map appended to the
 * popular list. It then sets a LatestVideoAdapter on it. The dialog closes when parsing ends, when
 * the array is empty, when the JSON is malformed or when the request fails.
 */
package com.zenverex.odiavideostatus.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.adapter.LatestVideoAdapter;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PopularFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView retryText;
    private RelativeLayout connectionLayout;
    /**
     * Saved once in onCreateView; the network check, the dialog, the adapters and the request
     * queue all use this context.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private HashMap viewCache;

    // Inflates the layout and sets up the list, the progress dialog and the retry button.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_popular, container, false);
        context = getContext();
        // Writes 0 into AdManager's page value each time the view is created, as the latest list
        // does too.
        AdManager.Instance.setCurrentPage(0);

        connectionLayout = (RelativeLayout) rootView.findViewById(R.id.layoutConnection);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listPopular);
        retryText = (TextView) rootView.findViewById(R.id.txtRetry);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        // Because the dialog cannot be cancelled by the user, only the listeners below close it.
        progressDialog = new ProgressDialog(context);
        if (progressDialog != null) {
            progressDialog.setMessage(getResources().getString(R.string.loading_data));
        }
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
        }
        if (retryText != null) {
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping retry repeats the popular fetch.
                    loadPopularVideos();
                }
            });
        }

        return rootView;
    }

    /**
     * The anonymous listeners read the fragment's context, dialog and list through these getters
     * via PopularFragment.this.
     */
    public final Context getActivityContext() {
        return context;
    }

    public final ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void clearViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached data is reused whenever the list has an entry; only an empty list is fetched.
        if (AdManager.Instance.getPopularList().size() > 0) {
            if (recyclerView != null) {
                ArrayList list = AdManager.Instance.getPopularList();
                recyclerView.setAdapter(new LatestVideoAdapter(context, list));
            }
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Moves the list to the position held in AdManager's session count.
                    layoutManager.scrollToPosition(AdManager.Instance.getSessionCount());
                }
            }
        } else {
            loadPopularVideos();
        }
    }

    private void loadPopularVideos() {
        // When no network is available, the placeholder is made visible and nothing is requested.
        if (AdManager.Instance.isNetworkAvailable(context)) {
            if (connectionLayout != null) {
                connectionLayout.setVisibility(View.GONE);
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
            // The request goes to the getLastSearch value with the getApiGetVideo value appended.
            String url = AdManager.Instance.getLastSearch() + AdManager.Instance.getApiGetVideo();
            Map<String, String> params = new HashMap<>();
            params.put("category_name", AdManager.Instance.getLanguageName());
            // This parameter, set to "1", is the one difference from the latest-videos request
            // body.
            params.put("most_download", "1");
            params.put("secure_token_key", AdManager.Instance.getSearchQuery());

            // 1 is the POST method
            JsonObjectRequest getRequest = new JsonObjectRequest(1, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // When "data" is absent or not an array, a JSONException is thrown and
                        // handled in the catch.
                        JSONArray dataObj = response.getJSONArray("data");
                        int maxLength = dataObj.length();

                        for (int i = 0; i < maxLength; i++) {
                            JSONObject jsonObject = dataObj.getJSONObject(i);
                            HashMap<String, String> song = new HashMap<>();
                            song.put("videoId", jsonObject.getString("video_id"));
                            song.put("VideoName", jsonObject.getString("video_disp_name"));
                            song.put("VideoImage", jsonObject.getString("video_thumbnail"));
                            song.put("VideoLink", jsonObject.getString("video_name"));
                            song.put("view", jsonObject.getString("user_view"));
                            song.put("download", jsonObject.getString("user_download"));
                            // Parsed items join the shared popular list, so they stay available
                            // after this view is destroyed.
                            AdManager.Instance.getPopularList().add(song);

                            // The list is shown only once the last item is parsed; when "data" is
                            // empty, the dialog is closed below the loop.
                            if (i == dataObj.length() - 1) {
                                RecyclerView view = PopularFragment.this.getRecyclerView();
                                if (view != null) {
                                    Context context = PopularFragment.this.getActivityContext();
                                    ArrayList list = AdManager.Instance.getPopularList();
                                    view.setAdapter(new LatestVideoAdapter(context, list));
                                }
                                ProgressDialog dialog = PopularFragment.this.getProgressDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                        if (maxLength == 0 && PopularFragment.this.getProgressDialog() != null) {
                            PopularFragment.this.getProgressDialog().dismiss();
                        }
                    } catch (JSONException e) {
                        // A missing field in one item ends parsing; items already added remain in
                        // the list, but no adapter is set for them here.
                        ProgressDialog dialog = PopularFragment.this.getProgressDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only closes the dialog; the popular list is not changed.
                    ProgressDialog dialog = PopularFragment.this.getProgressDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }) {};

            // disable caching
            getRequest.setShouldCache(false);

            // queue the request
            Volley.newRequestQueue(context).add(getRequest);
        } else {
            if (connectionLayout != null) {
                // The retry text lets the user start the fetch again once connected.
                connectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
