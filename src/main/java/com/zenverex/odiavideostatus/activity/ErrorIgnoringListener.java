package com.zenverex.odiavideostatus.activity;

import com.a.a.p;
import com.a.a.u;

/**
 * Error listener that discards every request error.
 */
final class ErrorIgnoringListener implements p.a_2 {

    public static final ErrorIgnoringListener instance;


    @Override
    public final void a(u error) {
    }

    static {
        instance = new ErrorIgnoringListener();
    }
}
