// Stand-in for Volley's NetworkResponse (obfuscated com.a.a.k), over the real Volley 1.2.1.
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

/** A network answer with its body as {@code b} and its headers as {@code c}. */
public class k extends NetworkResponse {

    public final byte[] b;
    public final Map<String, String> c;

    public k(NetworkResponse response) {
        super(response.statusCode, response.data, response.notModified, response.networkTimeMs,
                response.allHeaders);
        b = data;
        c = headers;
    }
}
