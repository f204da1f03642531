package com.zenverex.odiavideostatus.utilsfile;

import com.a.a.a.g;
import com.a.a.k;
import com.a.a.m;
import com.a.a.n;
import com.a.a.p;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley-style request whose body params are supplied by the caller and whose response body is
 * parsed as a JSONObject.
 */
public class JsonObjectRequest extends n<JSONObject> {

    private p.b_2<JSONObject> listener;
    private Map<String, String> params;

    public JsonObjectRequest(int method, String url, Map<String, String> params
            , p.b_2<JSONObject> reponseListener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
        // Flag set on the base request for every instance of this class.
        this.a(Boolean.TRUE.booleanValue());
    }

    @Override
    protected Map<String, String> l() {
        // Returns the map given to the constructor, which may be null.
        return params;
    }

    @Override
    protected void a(JSONObject response) {
        listener.a(response);
    }

    @Override
    protected p<JSONObject> a(k response) {
        try {
            // The bytes are decoded with the charset taken from the response headers.
            String jsonString = new String(response.b,
                    g.a(response.c));
            return p.a(new JSONObject(jsonString),
                    g.a(response));
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON parse failures become error results instead of exceptions, so they
            // reach the error listener.
            return p.a(new m(e));
        } catch (JSONException je) {
            return p.a(new m(je));
        }
    }
}
