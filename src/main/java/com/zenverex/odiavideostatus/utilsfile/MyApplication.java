/*
 * Application subclass that installs MultiDex first and then records itself in a static field, so
 * any code can reach the application through getInstance or companion.getInstance. Both return
 * null until attachBaseContext has run.
 */
package com.zenverex.odiavideostatus.utilsfile;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public final class MyApplication extends Application {


    private static MyApplication instance;

    public static final Companion companion = new Companion();

    public static final MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        instance = this;
    }

    public static final class Companion {
        private Companion() {
        }

        public final MyApplication getInstance() {
            MyApplication application = MyApplication.getInstance();
            return application;
        }
    }
}
