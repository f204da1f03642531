/*
 * Startup screen that runs full screen, sets up crash reporting, AdMob and the ad preloads, then
 * works out a token string for AdManager's search query. If the date stored in preferences equals
 * today, the stored token is reused; otherwise the users node of Firebase Realtime Database is
 * read once, and the trimmed value is saved along with today's date. Either path then checks three
 * storage and network permissions and requests them with code 111 when any is missing. The home
 * screen opens 500 ms later whether or not they are granted.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate to three permissions, which checkPermissions checks and which are requested
     * together.
     */
    private String[] permissions;

    private FirebaseDatabase database;

    private DatabaseReference usersRef;

    private AppPreferences preferences;

    private Context appContext;

    /**
     * Today's date as dd/MM/yyyy; it is compared with, and stored under, the current-date key.
     */
    private String todayDate;
    public static final Companion companion = new Companion(null);

    /**
     * These static accessors let the anonymous Firebase listener call private members of this
     * activity.
     */
    public static final boolean hasPermissions(MainActivity $this) {
        return $this.checkPermissions();
    }

    public static final void launchHome(MainActivity $this) {
        $this.openHomeScreen();
    }

    public static final String[] getPermissions(MainActivity $this) {
        return $this.permissions;
    }

    /**
     * Does nothing when usersRef is null. The listener fires once with the current value of the
     * users node and then detaches.
     */
    private final void fetchUserRecord() {
        if (this.usersRef != null) {
            DatabaseReference ref = this.usersRef;
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Intrinsics.checkNotNullParameter(dataSnapshot, "dataSnapshot");
                    // Keeps the snapshot value without its first 7 characters and its last one
                    AdManager.Instance.setSearchQuery(String.valueOf(dataSnapshot.getValue()).subSequence(7, String.valueOf(dataSnapshot.getValue()).length() - 1).toString());
                    AppPreferences prefs = MainActivity.this.getPreferences();
                    if (prefs != null) {
                        String tokenKey = AppPreferences.companion.getTokenKey();
                        // The same trimmed value is stored as the token. For example, a
                        // 20-character string keeps characters 7 to 18, 12 in all, while a string
                        // under 8 characters makes subSequence throw.
                        String token = String.valueOf(dataSnapshot.getValue()).subSequence(7, String.valueOf(dataSnapshot.getValue()).length() - 1).toString();
                        prefs.putString(tokenKey, token);
                    }

                    prefs = MainActivity.this.getPreferences();
                    if (prefs != null) {
                        String dateKey = AppPreferences.companion.getCurrDateKey();
                        String today = MainActivity.this.getTodayDate();
                        if (today == null) {
                            Intrinsics.throwNpe();
                        }

                        // Storing today's date makes later launches on the same day skip this
                        // fetch and reuse the token.
                        prefs.putString(dateKey, today);
                    }

                    if (MainActivity.hasPermissions(MainActivity.this)) {
                        MainActivity.launchHome(MainActivity.this);
                    } else {
                        // Must match the code that onRequestPermissionsResult checks.
                        int requestCode = 111;
                        String[] requested = MainActivity.getPermissions(MainActivity.this);
                        if (requested == null) {
                            Intrinsics.throwNpe();
                        }

                        ActivityCompat.requestPermissions(MainActivity.this, requested, requestCode);
                    }

                }

                // On a read error the stored token is used, as on a later launch the same day, and
                // the app moves on to the permission check or the home screen.
                @Override
                public void onCancelled(DatabaseError error) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    AppPreferences prefs = MainActivity.this.getPreferences();
                    if (prefs != null) {
                        // When no token was ever stored, the default string passed here becomes
                        // the search query.
                        AdManager.Instance.setSearchQuery(prefs.getString(AppPreferences.companion.getTokenKey(), "tokan"));
                    }
                    if (MainActivity.hasPermissions(MainActivity.this)) {
                        MainActivity.launchHome(MainActivity.this);
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, MainActivity.getPermissions(MainActivity.this), 111);
                    }
                }
            });
        }

    }

    /**
     * Returns false at the first permission not yet granted and true when all are granted, so an
     * empty array yields true. Throws through the Kotlin check if permissions is unset.
     */
    private final boolean checkPermissions() {
        if (permissions == null) {
            Intrinsics.throwNpe();
        }

        String[] requested = permissions;
        int count = permissions.length;

        for (int index = 0; index < count; ++index) {
            String permission = requested[index];
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                return false;
            }
        }

        return true;
    }

    private final void openHomeScreen() {
        (new Handler()).postDelayed((Runnable) (new Runnable() {
            @Override
            public final void run() {
                Intent home = new Intent((Context) MainActivity.this, MainHomeActivity.class);
                MainActivity.this.startActivity(home);
                // Finishing removes this screen, so back from home does not return here.
                MainActivity.this.finish();
            }
        }), 500L);
    }

    /**
     * Implemented in native-lib, which the static block loads when the class initialises, before
     * onCreate calls this.
     */
    private final native String stringFromJNI();

    public final AppPreferences getPreferences() {
        return this.preferences;
    }

    public final String getTodayDate() {
        return this.todayDate;
    }

    // Back is ignored on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature and flags are set before setContentView, which requestWindowFeature
        // requires.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.appContext = (Context) this;
        Fabric.with(this.appContext, new Crashlytics());
        this.setContentView(R.layout.activity_main);
        // The native call's result is handed to AdManager unchanged.
        AdManager.Instance.setLastSearch(this.stringFromJNI());
        MobileAds.initialize(this, AdManager.Instance.getAdmobAppId());
        preferences = AppPreferences.companion.getInstance(this.appContext);
        if (preferences != null) {
            preferences.load();
        }

        database = FirebaseDatabase.getInstance();
        usersRef = database != null ? database.getReference("users") : null;
        AdManager.Instance.loadFacebookInterstitial();
        AdManager.Instance.loadAdMobInterstitial();
        // Must be set before either branch below calls checkPermissions or requestPermissions.
        permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_NETWORK_STATE"};
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        this.todayDate = simpleDateFormat.format(new Date());
        String currSavedDate = null;
        if (preferences != null) {
            // With no stored date the default is returned, which differs from today's formatted
            // date, so a first launch takes the fetch path.
            currSavedDate = preferences.getString(AppPreferences.companion.getCurrDateKey(), "01/01/2000");
        }

        Boolean savedToday = null;
        if (currSavedDate != null) {
            savedToday = currSavedDate.equals(todayDate);
        }

        if (savedToday == null) {
            // Throws when preferences were unavailable, because savedToday then stays null.
            Intrinsics.throwNpe();
        }

        // The record is fetched at most once a day; otherwise the stored token is reused
        if (savedToday) {
            AdManager adManager = AdManager.Instance;
            AppPreferences prefs = this.preferences;
            String token = null;
            if (prefs != null) {
                token = prefs.getString(AppPreferences.companion.getTokenKey(), "tokan");
            }

            if (token == null) {
                Intrinsics.throwNpe();
            }

            adManager.setSearchQuery(token);
            if (this.checkPermissions()) {
                this.openHomeScreen();
            } else {
                ActivityCompat.requestPermissions(this, this.permissions, 111);
            }
        } else {
            this.fetchUserRecord();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode == 111) {
            // Opens home for code 111 without reading grantResults, so the app goes on even if
            // permissions are denied.
            this.openHomeScreen();
        }

    }

    static {
        System.loadLibrary("native-lib");
    }

    /**
     * Empty companion holder with only private and marker constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
