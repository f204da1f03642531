/*
 * Error listener for the view and download logging requests; any failure is dropped without
 * effect.
 */
package com.zenverex.odiavideostatus.activity

import com.android.volley.Response
import com.android.volley.VolleyError

internal object ActionErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {}
}
