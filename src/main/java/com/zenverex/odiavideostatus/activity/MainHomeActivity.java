/*
 * Home screen. It loads preferences, shows a Facebook banner that is replaced by an AdMob banner
 * if it fails, requests the remote app list when the shared list is nearly empty, and shows a
 * disclaimer dialog until it is acknowledged. The public methods that take a View are button
 * handlers: they open other activities or fire share, rate and store intents. Each resume triggers
 * AdManager's counted interstitial.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.HashMap;

public final class MainHomeActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate. Before that it is null, which the null checks in shareApp
     * and rateUs allow for.
     */
    private Context context;

    private LinearLayout adContainer;

    private AppPreferences prefs;


    public MainHomeActivity() {
    }

    /**
     * Called from the banner error callback, which runs only after onCreate has assigned the
     * field.
     */
    public final LinearLayout getAdContainer() {
        return adContainer;
    }

    public final void openCamera(View v) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    public final void openTextStatus(View v) {
        Intent intent = new Intent(this, TextActivity.class);
        startActivity(intent);
    }

    /**
     * The wallpaper button has no action.
     */
    public final void openWallpaper(View v) {
    }

    /**
     * The subject is the app name. The body is a download line with the app name followed by a
     * store link. Both names are read from resources separately.
     */
    public final void shareApp(View v) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = context != null && context.getResources() != null ? context.getResources().getString(R.string.app_name) : null;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
        shareBody = "\nDownload " + (context != null && context.getResources() != null ? context.getResources().getString(R.string.app_name) : null) + " App for Lattest Video Status\n\n";
        shareBody += "https://play.google.com/store/apps/details?id=" + "com.example.videostatus" + " \n\n";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "choose one"));
    }

    public final void moreApp(View v) {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
        startActivity(intent);
    }

    /**
     * The market: URI needs a store app to handle it. If none is installed, startActivity throws
     * ActivityNotFoundException, and a toast is shown instead.
     */
    public final void rateUs(View v) {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("market://details?id=" + (context != null ? context.getPackageName() : null)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Play Store Not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * super is not called, so back never closes this screen directly; it always opens
     * ExitActivity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, ExitActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        // Must be set before the preferences lookup and the ad views below, since all of them take
        // this context.
        context = this;
        prefs = AppPreferences.Companion.getInstance(context);
        if (prefs != null) {
            prefs.load();
        }
        adContainer = (LinearLayout) findViewById(R.id.layoutAdv);
        // The banner is only built when a network is available. The container is emptied first, so
        // the new banner is its only child.
        if (AdManager.Instance.isNetworkAvailable(context)) {
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            AdView fbBannerView = new AdView(context, AdManager.Instance.getFbPlacementIdOne(), AdSize.BANNER_HEIGHT_50);
            if (adContainer != null) {
                adContainer.addView(fbBannerView);
            }
            // Registered before loadAd below, so a load failure reaches onError. onError empties
            // the container and loads an AdMob banner using AdManager's unit id. The other
            // callbacks do nothing.
            fbBannerView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    LinearLayout adContainer = getAdContainer();
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    com.google.android.gms.ads.AdView bannerView = new com.google.android.gms.ads.AdView(MainHomeActivity.this);
                    bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    bannerView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
                    LinearLayout bannerContainer = getAdContainer();
                    if (bannerContainer != null) {
                        bannerContainer.addView(bannerView);
                    }
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    AdRequest adRequest = requestBuilder.build();
                    bannerView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            fbBannerView.loadAd();
        }
        // The shared list outlives this activity. Example: after a fetch that added 3 entries, the
        // size is 3, so re-creating the screen skips the request. With 0 or 1 entries, the request
        // is sent again.
        if (AdManager.Instance.getVideoList().size() <= 1) {
            fetchAppList();
        }
        // A value of 0 means the disclaimer was never acknowledged. Only the OK button stores 1
        // under the first-run key. If the dialog is closed any other way, it shows again on the
        // next create.
        if (AppPreferences.Companion.getFirstTime() == 0) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            AlertDialog.Builder alertDialogBuilder = dialogBuilder.setTitle(getResources().getString(R.string.disclaimer));
            alertDialogBuilder = alertDialogBuilder.setMessage(getResources().getString(R.string.disclaimer_desc));
            alertDialogBuilder = alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Remember that the disclaimer has been shown
                    AppPreferences preferences = MainHomeActivity.getPrefs(MainHomeActivity.this);
                    if (preferences != null) {
                        preferences.putInt(AppPreferences.Companion.getFirstKey(), 1);
                    }
                }
            });
            alertDialogBuilder.show();
        }
    }

    /**
     * Static accessor that lets the dialog's anonymous listener reach the private prefs field.
     */
    public static final AppPreferences getPrefs(MainHomeActivity activity) {
        return activity.prefs;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including each return from another screen.
        AdManager.Instance.showInterstitialAtCount(context);
    }

    /**
     * Method 1 is Volley's POST. The URL is AdManager's base value joined with the ads-app path.
     * The params map carries the application id and token. Caching is off, so each call reaches
     * the server. A new request queue is created per call.
     */
    private final void fetchAppList() {
        if (AdManager.Instance.isNetworkAvailable(context)) {
            String url = AdManager.Instance.getLastSearch() + AdManager.Instance.getApiGetAdsApp();
            final HashMap params = new HashMap();
            params.put("application_id", AdManager.Instance.getVersionCode());
            params.put("secure_token_key", AdManager.Instance.getSearchQuery());
            final AppListRequest appOnlineObjctRequest = new AppListRequest(url, params,
                    1, url, params, AppListListener.instance, ErrorIgnoringListener.instance);
            appOnlineObjctRequest.setShouldCache(false);
            Volley.newRequestQueue(context).add(appOnlineObjctRequest);
        }
    }
}
