/*
 * Shows the privacy policy from a bundled HTML asset in a WebView, with a back button that this
 * activity handles in onClick. If a network is available, it places a Facebook banner using the
 * third placement id, and an AdMob banner replaces it on error. The counted interstitial is
 * triggered once per creation, not on resume.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class PrivacyPolicyActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;

    private RelativeLayout backButton;

    private RelativeLayout adContainer;

    private WebView webView;

    private ProgressBar progressBar;

    @Override
    public void onClick(View view) {
        // The id is boxed so a null view gives null rather than a crash. Only btnBack is acted on.
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.btnBack) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        context = this;


        // Runs in onCreate, so it fires once each time this screen is created, not when it is
        // resumed.
        AdManager.Instance.showInterstitialAtCount(context);
        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        adContainer = (RelativeLayout) findViewById(R.id.layoutAdv);
        webView = (WebView) findViewById(R.id.webview1);
        progressBar = (ProgressBar) findViewById(R.id.progressSocial);

        if (webView != null) {
            // A color of 0 is fully transparent, so the layout behind the page shows through.
            webView.setBackgroundColor(0);
        }
        if (webView != null) {
            webView.loadUrl("file:///android_asset/privacypolicy.html");
        }

        // The container is made visible only here. Without a network, it keeps whatever visibility
        // the layout gives it.
        if (AdManager.Instance.isNetworkAvailable(context)) {
            if (adContainer != null) {
                adContainer.setVisibility(View.VISIBLE);
            }
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            AdView fbBannerView = new AdView(context, AdManager.Instance.getFbPlacementIdThree(), AdSize.BANNER_HEIGHT_50);

            if (adContainer != null) {
                adContainer.addView(fbBannerView);
            }
            // Same fallback as the home screen. On a Facebook error, the container is emptied and
            // an AdMob banner is added and loaded in its place.
            fbBannerView.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    RelativeLayout adContainer = getAdContainer();
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    com.google.android.gms.ads.AdView bannerView = new com.google.android.gms.ads.AdView(PrivacyPolicyActivity.this);
                    bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    bannerView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
                    RelativeLayout bannerContainer = getAdContainer();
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
        if (backButton != null) {
            // Routes the back button's clicks to onClick above, which calls onBackPressed.
            backButton.setOnClickListener((View.OnClickListener) this);
        }
    }

    /**
     * Used by the banner error callback to reach the container assigned in onCreate.
     */
    public final RelativeLayout getAdContainer() {
        return adContainer;
    }

}
