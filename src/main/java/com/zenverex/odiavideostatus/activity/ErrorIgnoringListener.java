/*
 * Volley error listener whose single shared instance does nothing. A failed app-list request
 * therefore leaves the shared list as it was.
 */
package com.zenverex.odiavideostatus.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ErrorIgnoringListener implements Response.ErrorListener {

    public static final ErrorIgnoringListener instance;


    @Override
    public final void onErrorResponse(VolleyError error) {
    }

    static {
        instance = new ErrorIgnoringListener();
    }
}
