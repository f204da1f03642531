// Stand-in for Volley's HttpHeaderParser (obfuscated com.a.a.a.g), over the real Volley 1.2.1.
package com.a.a.a;

import com.a.a.k;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public final class g {

    private g() {
    }

    /** The charset the headers name, ISO-8859-1 when they name none. */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** The cache entry for an answer. */
    public static Cache.Entry a(k response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }
}
