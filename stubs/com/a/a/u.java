// Stand-in for Volley's VolleyError (obfuscated com.a.a.u), over the real Volley 1.2.1.
package com.a.a;

import com.android.volley.VolleyError;

/** A request error. */
public class u extends VolleyError {

    public u(Throwable cause) {
        super(cause);
    }
}
