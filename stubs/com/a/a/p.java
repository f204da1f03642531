// Stand-in for Volley's Response and its listeners (obfuscated com.a.a.p), over the real Volley 1.2.1.
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Response;

/** A parse result: either a value with its cache entry, or an error. */
public final class p<T> {

    /** Success listener. */
    public interface b_2<T> {
        void a(T response);
    }

    /** Error listener. */
    public interface a_2 {
        void a(u error);
    }

    /** {@link b_2} under its other name. */
    public interface b<T> extends b_2<T> {
    }

    /** {@link a_2} under its other name. */
    public interface a extends a_2 {
    }

    private final T result;
    private final Cache.Entry cacheEntry;
    private final u error;

    private p(T result, Cache.Entry cacheEntry, u error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    /** A successful result. */
    public static <T> p<T> a(T result, Cache.Entry cacheEntry) {
        return new p<>(result, cacheEntry, null);
    }

    /** A failed result. */
    public static <T> p<T> a(u error) {
        return new p<>(null, null, error);
    }

    Response<T> toResponse() {
        return error == null ? Response.success(result, cacheEntry) : Response.error(error);
    }
}
