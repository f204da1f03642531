/*
 * A JsonObjectRequest subclass. It passes method, URL, params and both listeners to the
 * superclass, and also keeps the URL and params map in its own fields.
 */
package com.zenverex.odiavideostatus.activity;

import com.android.volley.Response;
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

public final class AppListRequest extends JsonObjectRequest {

    private final String url;

    private final HashMap headers;

    AppListRequest(final String url, final HashMap params, int method, String requestUrl, Map requestParams, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, requestUrl, requestParams, listener, errorListener);

        this.url = url;
        headers = params;
    }
}
