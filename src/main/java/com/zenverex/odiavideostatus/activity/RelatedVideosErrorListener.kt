/*
 * Error listener for the related-videos request; a failed load leaves the list as it was.
 */
package com.zenverex.odiavideostatus.activity

import com.android.volley.Response
import com.android.volley.VolleyError

internal class RelatedVideosErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {}
}
