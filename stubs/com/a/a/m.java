// Stand-in for Volley's ParseError (obfuscated com.a.a.m), over the real Volley 1.2.1.
package com.a.a;

/** An answer that could not be parsed. */
public class m extends u {

    public m(Throwable cause) {
        super(cause);
    }
}
