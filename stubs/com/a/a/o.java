// Stand-in for Volley's RequestQueue (obfuscated com.a.a.o), over the real Volley 1.2.1.
package com.a.a;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/** A request queue over HttpURLConnection, without a disk cache; answers come on the main thread. */
public class o extends RequestQueue {

    public o() {
        super(new NoCache(), new BasicNetwork(new HurlStack()), 1);
    }

    /** Adds a request. */
    public void a(n<?> request) {
        add(request);
    }
}
