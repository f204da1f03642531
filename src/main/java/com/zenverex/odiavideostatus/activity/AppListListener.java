/*
 * Parses a JSON response whose "data" array holds app entries. For each entry it copies the name,
 * store_link and icon strings into a new map and appends that map to the shared list from
 * AdManager.Instance.getVideoList(). A single static instance serves as the success listener for
 * the app-list request.
 */
package com.zenverex.odiavideostatus.activity;

import com.android.volley.Response;
import com.zenverex.odiavideostatus.utilsfile.AdManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppListListener<T> implements Response.Listener<JSONObject> {

    public static final AppListListener instance;


    @Override
    public final void onResponse(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("data");
            int i = 0;
            // The length is read once. If any entry is not an object or lacks one of the three
            // keys, the JSONException ends the whole loop. Entries added before that point stay in
            // the shared list.
            for (int length = jsonArray.length(); i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HashMap popularObj = new HashMap();
                String value = jsonObject.getString("name");
                popularObj.put("name", value);

                value = jsonObject.getString("store_link");
                popularObj.put("store_link", value);

                value = jsonObject.getString("icon");
                popularObj.put("icon", value);

                AdManager.Instance.getVideoList().add(popularObj);
            }
        } catch (JSONException e) {
        }
    }

    static {
        instance = new AppListListener();
    }
}
