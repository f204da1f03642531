/*
 * Volley request that sends a map of form parameters and parses the response body as a single JSON
 * object. parseNetworkResponse decodes the bytes using the charset named in the response headers,
 * builds a JSONObject, and attaches cache metadata parsed from those headers. A body that is not a
 * valid JSON object becomes a ParseError for the error listener rather than a result. Successful
 * results reach the response listener through deliverResponse.
 */
package com.zenverex.odiavideostatus.utilsfile;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    public JsonObjectRequest(int method, String url, Map<String, String> params
            , Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
        // Responses are stored in Volley's cache using the entry that parseNetworkResponse builds
        // from their headers.
        this.setShouldCache(true);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
