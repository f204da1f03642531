/*
 * A JsonObjectRequest that also keeps its URL and parameter map as private fields. logAction
 * builds one per view or download event and passes the same values both to these fields and to the
 * superclass constructor.
 */
package com.zenverex.odiavideostatus.activity

import com.android.volley.Response
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest
import org.json.JSONObject

internal class ActionRequest(private val url: String, private val paramMap: HashMap<String, String>, method: Int, requestUrl: String, params: Map<String, String>, listener: Response.Listener<JSONObject>, errorListener: Response.ErrorListener)
    : JsonObjectRequest(method, requestUrl, params, listener, errorListener)
