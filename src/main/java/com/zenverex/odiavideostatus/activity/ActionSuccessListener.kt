package com.zenverex.odiavideostatus.activity

import com.a.a.p
import org.json.JSONObject

/**
 * The response to view/download logging is not used.
 */
internal object ActionSuccessListener : p.b_2<JSONObject> {
    override fun a(response: JSONObject) {}
}
