/*
 * Wraps one SharedPreferences file, named by prefsName, behind a lazily built singleton whose
 * context, preferences, editor and cached values all live in static fields.
 * Companion.getInstance(context) must run first. It stores the context, opens the file in private
 * mode, creates one shared editor, and only then creates the instance. The put methods write
 * through that editor and commit synchronously, while the get methods read straight from the
 * preferences. load copies five stored values into static fields, several of which the Companion
 * getters expose.
 */
package com.zenverex.odiavideostatus.utilsfile;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
    public static final Companion Companion = new Companion();
    /**
     * Both names refer to the same Companion object.
     */
    public static final Companion companion = Companion;
    private static String currDateKey = "currDate";
    private static String fcmTokenKey = "fcmToken";
    private static String firstKey = "first";
    /**
     * The cached copies are filled by load and keep their initial values until load runs: 0 for
     * the counts, FALSE for isRateus, and null for fcmToken and registrationStatus.
     */
    private static int firstTime;
    private static String fcmToken;
    private static Boolean isRateus = Boolean.FALSE;
    private static String isRateusKey = "isRateus";
    private static String prefsName = "VIDEOSTATUS";
    private static String registrationStatusKey = "RegistrationStatus";
    private static int rateusCount;
    private static String rateusCountKey = "RateusCount";
    /**
     * Other code reaches this key through getTokenKey. Changing the string would stop previously
     * saved values from being found.
     */
    private static String tokenKey = "tokan";
    private static Boolean registrationStatus;
    private static AppPreferences instance;
    /**
     * Shared by every call, and puts reuse this one editor instead of creating a new one per
     * write.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;
    private static Context context;

    
    public static final class Companion {
        private Companion() {
        }

        public final String getPrefsName() {
            return prefsName;
        }

        public final void setContext(Context context) {
            AppPreferences.context = context;
        }

        public final void setEditor(SharedPreferences.Editor editor) {
            AppPreferences.editor = editor;
        }

        public final void setPreferences(SharedPreferences sharedPreferences) {
            AppPreferences.preferences = sharedPreferences;
        }

        public final void setInstance(AppPreferences appPreferences) {
            AppPreferences.instance = appPreferences;
        }

        public final SharedPreferences getPreferences() {
            return AppPreferences.preferences;
        }

        public final AppPreferences getInstance() {
            return AppPreferences.instance;
        }

        /**
         * Only the first call uses its context. Later calls return the existing instance and
         * ignore the argument. The mode 0 passed to getSharedPreferences is Context.MODE_PRIVATE.
         */
        public final AppPreferences getInstance(Context context) {
            if (AppPreferences.Companion.getInstance() == null) {
                Companion companion = AppPreferences.Companion;
                companion.setContext(context);
                Context storedContext = companion.getContext();
                SharedPreferences.Editor newEditor = null;
                // With a null context the preferences and editor stay null, yet an instance is
                // still created. Afterwards every get throws a NullPointerException and every put
                // does nothing.
                companion.setPreferences(storedContext != null ? storedContext.getSharedPreferences(prefsName, 0) : null);
                SharedPreferences preferences = AppPreferences.Companion.getPreferences();
                if (preferences != null) {
                    newEditor = preferences.edit();
                }
                companion.setEditor(newEditor);
                companion.setInstance(new AppPreferences());
            }
            AppPreferences instance = AppPreferences.Companion.getInstance();
            if (instance == null) {
                throw new NullPointerException();
            }
            return instance;
        }

        public final Context getContext() {
            return AppPreferences.context;
        }

        public final int getRateusCount() {
            return AppPreferences.rateusCount;
        }

        public final String getRateusCountKey() {
            return AppPreferences.rateusCountKey;
        }

        public final Boolean getIsRateus() {
            return AppPreferences.isRateus;
        }

        public final String getIsRateusKey() {
            return AppPreferences.isRateusKey;
        }

        public final String getCurrDateKey() {
            return AppPreferences.currDateKey;
        }

        public final String getTokenKey() {
            return AppPreferences.tokenKey;
        }

        public final int getFirstTime() {
            return AppPreferences.firstTime;
        }

        public final String getFirstKey() {
            return AppPreferences.firstKey;
        }
    }

    /**
     * Must run after getInstance(context). Each missing key falls back to the default given here,
     * so a fresh install yields rateusCount 0, firstTime 0 and isRateus FALSE.
     */
    public final void load() {
        registrationStatus = Boolean.valueOf(getBoolean(registrationStatusKey, false));
        rateusCount = getInt(rateusCountKey, 0);
        isRateus = Boolean.valueOf(getBoolean(isRateusKey, false));
        fcmToken = getString(fcmTokenKey, "");
        firstTime = getInt(firstKey, 0);
    }

    /**
     * The write commits at once on the calling thread, so it is on disk when the method returns.
     * Without an editor the value is dropped silently.
     */
    public final void putInt(String key, int value) {
        SharedPreferences.Editor editor = AppPreferences.editor;
        if (editor != null) {
            editor.putInt(key, value);
        }
        SharedPreferences.Editor commitEditor = AppPreferences.editor;
        if (commitEditor != null) {
            commitEditor.commit();
        }
    }

    public final void putBoolean(String key, Boolean bool) {
        SharedPreferences.Editor editor = AppPreferences.editor;
        if (editor != null) {
            // A null bool throws only when an editor exists. Without an editor the argument is
            // never checked.
            if (bool == null) {
                throw new NullPointerException();
            }
            editor.putBoolean(key, bool.booleanValue());
        }
        SharedPreferences.Editor commitEditor = AppPreferences.editor;
        if (commitEditor != null) {
            commitEditor.commit();
        }
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = AppPreferences.editor;
        if (editor != null) {
            editor.putString(key, value);
        }
        SharedPreferences.Editor commitEditor = AppPreferences.editor;
        if (commitEditor != null) {
            commitEditor.commit();
        }
    }

    /**
     * defVal is returned only for a missing key. If preferences was never opened, the null check
     * below throws instead of returning defVal.
     */
    public final boolean getBoolean(String key, boolean defVal) {
        Boolean bool = null;
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            bool = Boolean.valueOf(sharedPreferences.getBoolean(key, defVal));
        }
        if (bool == null) {
            throw new NullPointerException();
        }
        return bool.booleanValue();
    }

    public final int getInt(String key, int defVal) {
        Integer num = null;
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            num = Integer.valueOf(sharedPreferences.getInt(key, defVal));
        }
        if (num == null) {
            throw new NullPointerException();
        }
        return num.intValue();
    }

    public final String getString(String key, String defVal) {
        String value = null;
        SharedPreferences sharedPreferences = preferences;
        if (sharedPreferences != null) {
            value = sharedPreferences.getString(key, defVal);
        }
        // A missing key read with a null defVal also throws here, so callers must pass a non-null
        // default.
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
