// Stand-in for Play services' Task (obfuscated com.google.android.gms.e.h): a task already complete with its result.
package com.google.android.gms.e;

import android.os.Handler;
import android.os.Looper;

public final class h<T> {
    private final T result;

    public h(T result) {
        this.result = result;
    }

    /** Tells the listener on the main thread that the task is done. */
    public h<T> a(c<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    /** The result. */
    public T b() {
        return result;
    }
}
