/*
 * Shows the latest videos, kept in a list held by AdManager so that the data outlives this
 * fragment's views. onCreateView finds the views and stores the context and a progress dialog;
 * onResume needs both. onResume reuses the shared list when it holds entries, and fetches it when
 * empty. A Volley POST request sends the category and token, and the JSON "data" array is parsed
 * into string maps that are appended to the shared list. The adapter is then set, and the dialog
 * is closed on success, on an empty array, on a parse error and on a request error.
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

public final class LatestFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView retryText;
    private RelativeLayout connectionLayout;
    /**
     * Captured in onCreateView and used for the network check, the dialog, the adapters and the
     * request queue.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private HashMap viewCache;

    // Inflates the layout and sets up the list, the progress dialog and the retry button.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_latest, container, false);
        context = getContext();
        // Sets the page value kept in AdManager to 0 each time this view is built.
        AdManager.Instance.setCurrentPage(0);
        connectionLayout = (RelativeLayout) rootView.findViewById(R.id.layoutConnection);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listLatest);
        retryText = (TextView) rootView.findViewById(R.id.txtRetry);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(mLayoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        // Not cancelable, so the dialog stays up until one of the response listeners dismisses it.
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
                    // The retry text runs the same fetch again, with the same parameters.
                    loadLatestVideos();
                }
            });
        }

        return rootView;
    }

    /**
     * These getters let the anonymous Volley listeners reach the fragment's current views through
     * LatestFragment.this.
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
        // The list is reused whenever it holds an entry; only an empty list fetches the videos.
        if (AdManager.Instance.getLatestList().size() > 0) {
            if (recyclerView != null) {
                ArrayList list = AdManager.Instance.getLatestList();
                recyclerView.setAdapter(new LatestVideoAdapter(context, list));
            }
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Scrolls to the position given by AdManager's session count.
                    layoutManager.scrollToPosition(AdManager.Instance.getSessionCount());
                }
            }
        } else {
            loadLatestVideos();
        }
    }

    private void loadLatestVideos() {
        // Without a network, only the placeholder is shown and no request is made.
        if (AdManager.Instance.isNetworkAvailable(context)) {
            if (connectionLayout != null) {
                connectionLayout.setVisibility(View.GONE);
            }
            if (progressDialog != null) {
                progressDialog.show();
            }
            // The endpoint is the value of getLastSearch followed by the value of getApiGetVideo.
            String url = AdManager.Instance.getLastSearch() + AdManager.Instance.getApiGetVideo();
            Map<String, String> params = new HashMap<>();
            // The category comes from the language name, and the token from getSearchQuery.
            params.put("category_name", AdManager.Instance.getLanguageName());
            params.put("secure_token_key", AdManager.Instance.getSearchQuery());

            // 1 is the POST method
            JsonObjectRequest getRequest = new JsonObjectRequest(1, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getJSONArray throws JSONException when "data" is missing or is not an
                        // array, which leads to the catch below.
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
                            // Items are appended to the shared list rather than replacing it; this
                            // is what lets onResume reuse them later.
                            AdManager.Instance.getLatestList().add(song);

                            // The adapter is set and the dialog closed after the last item; an
                            // empty "data" array only closes the dialog, below.
                            if (i == dataObj.length() - 1) {
                                RecyclerView view = LatestFragment.this.getRecyclerView();
                                if (view != null) {
                                    Context context = LatestFragment.this.getActivityContext();
                                    ArrayList list = AdManager.Instance.getLatestList();
                                    view.setAdapter(new LatestVideoAdapter(context, list));
                                }
                                ProgressDialog dialog = LatestFragment.this.getProgressDialog();
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                        if (maxLength == 0 && LatestFragment.this.getProgressDialog() != null) {
                            LatestFragment.this.getProgressDialog().dismiss();
                        }
                    } catch (JSONException e) {
                        // If an item lacks a key, the loop stops; items added before it stay in
                        // the shared list, but the adapter is not set in this pass.
                        ProgressDialog dialog = LatestFragment.this.getProgressDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a request failure, the dialog is closed and the list is left as it was.
                    ProgressDialog dialog = LatestFragment.this.getProgressDialog();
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
                // The placeholder stays visible until a later fetch finds a network.
                connectionLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
