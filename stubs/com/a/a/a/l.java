// Stand-in for Volley's Volley.newRequestQueue (obfuscated com.a.a.a.l), over the real Volley 1.2.1.
package com.a.a.a;

import android.content.Context;

import com.a.a.o;

public final class l {

    private l() {
    }

    /** A new, started request queue. */
    public static o a(Context context) {
        o queue = new o();
        queue.start();
        return queue;
    }
}
