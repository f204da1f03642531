// Stand-in for Volley's Request (obfuscated com.a.a.n), over the real Volley 1.2.1.
package com.a.a;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/** A request whose parsing and delivery the subclass writes as {@code a(k)} and {@code a(T)}. */
public abstract class n<T> extends Request<T> {

    /** Volley's errors reach {@code errorListener} as a {@link u}. */
    public n(int method, String url, p.a_2 errorListener) {
        super(method, url, error -> {
            if (errorListener != null) {
                errorListener.a(error instanceof u ? (u) error : new u(error));
            }
        });
    }

    /** Whether the answer may be cached. */
    public void a(boolean shouldCache) {
        setShouldCache(shouldCache);
    }

    /** The POST form parameters; none by default. */
    protected Map<String, String> l() {
        return null;
    }

    /** Parses the network answer. */
    protected abstract p<T> a(k response);

    /** Hands the parsed answer on; runs on the main thread. */
    protected abstract void a(T response);

    @Override
    protected Map<String, String> getParams() {
        return l();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new k(response)).toResponse();
    }

    @Override
    protected void deliverResponse(T response) {
        a(response);
    }
}
