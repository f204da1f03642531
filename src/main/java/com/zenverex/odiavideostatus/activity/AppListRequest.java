package com.zenverex.odiavideostatus.activity;

import com.a.a.p;
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request for the promoted app list; keeps the URL and parameter map next to the base request.
 */
public final class AppListRequest extends JsonObjectRequest {

    private final String url;

    private final HashMap headers;

    AppListRequest(final String url, final HashMap params, int method, String requestUrl, Map requestParams, p.b_2 listener, p.a_2 errorListener) {
        super(method, requestUrl, requestParams, listener, errorListener);

        this.url = url;
        headers = params;
    }
}
