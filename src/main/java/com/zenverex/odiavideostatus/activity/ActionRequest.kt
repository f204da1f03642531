package com.zenverex.odiavideostatus.activity

import com.a.a.p
import com.zenverex.odiavideostatus.utilsfile.JsonObjectRequest
import org.json.JSONObject

/**
 * url and paramMap are stored but never read in this class; the request uses requestUrl and
 * params.
 */
internal class ActionRequest(private val url: String, private val paramMap: HashMap<String, String>, method: Int, requestUrl: String, params: Map<String, String>, listener: p.b_2<JSONObject>, errorListener: p.a_2)
    : JsonObjectRequest(method, requestUrl, params, listener, errorListener)
