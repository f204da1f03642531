/*
 * Success listener for the logAction requests; the response body is ignored.
 */
package com.zenverex.odiavideostatus.activity

import com.android.volley.Response
import org.json.JSONObject

internal object ActionSuccessListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {}
}
