/*
 * Exit confirmation screen: it shows a three-column grid of entries from AdManager's video list
 * through AdsAdapter, a banner ad, and rate, exit and cancel controls that all route to the single
 * onClick. onCreate loads preferences, asks AdManager for a counted interstitial, binds the views
 * and registers this activity as their click listener. When the network is up, a Facebook banner
 * is placed in the ad container, and its error callback replaces it with an AdMob banner in the
 * same container. Rate opens the Play Store page, exit ends the whole task, and cancel or back
 * returns to MainHomeActivity.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.adapter.AdsAdapter;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.AppPreferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class ExitActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the banner: the Facebook banner is added here and, if it fails, the AdMob banner takes
     * its place.
     */
    private RelativeLayout adContainer;
    private RelativeLayout backButtonLayout;

    private RecyclerView adRecycler;

    private AppPreferences preferences;

    private TextView cancelLabel,exitLabel,rateLabel;

    /**
     * Set to this activity in onCreate and used as the Context for intents, preferences and the
     * adapter.
     */
    private Context appContext;

    /**
     * Static accessor so the anonymous ad listener can reach the private ad container.
     */
    public static final RelativeLayout getAdContainer(ExitActivity $this) {
        return $this.adContainer;
    }

    @Override
    public void onClick(View v) {
         // A null view leaves viewId null, so no branch matches and the method returns at the end
         // without acting.
         Integer viewId;
         if(v != null) {
            viewId = Integer.valueOf(v.getId());
         } else {
            viewId = null;
         }

         // Labeled blocks take the place of an if/else chain: leaving handled skips everything
         // after it, while leaving openHome falls through to the home-screen launch.
         handled: {
            if(viewId != null) {
               if(viewId.intValue() == R.id.lblRate) {
                  try {
                     // Builds a market: URI from this app's package name. If no app can handle it,
                     // startActivity throws ActivityNotFoundException and a toast is shown
                     // instead.
                     this.startActivity((new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + (this.appContext != null?this.appContext.getPackageName():null)))));
                  } catch (ActivityNotFoundException e) {
                     Toast.makeText(this.getApplicationContext(), "Play Store Not Installed", Toast.LENGTH_SHORT).show();
                  }
                  break handled;
               }
            }

            if(viewId != null) {
               if(viewId.intValue() == R.id.lblExit) {
                  // finishAffinity closes this activity and every activity below it in the same
                  // task, so the app ends instead of going back a screen.
                  this.finishAffinity();
                  break handled;
               }
            }

            openHome: {
               if(viewId != null) {
                  if(viewId.intValue() == R.id.lblCancel) {
                     break openHome;
                  }
               }

               if(viewId != null) {
                  if(viewId.intValue() == R.id.btnBack) {
                     break openHome;
                  }
               }

               // Reached for any other id, so clicks on other views do nothing.
               return;
            }

            // Cancel and back both land here: home opens and this screen is finished, so pressing
            // back does not return to it.
            this.startActivity((new Intent(this.appContext, MainHomeActivity.class)));
            this.finish();
         }

   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_exit);
        this.appContext = (Context) this;
        preferences = AppPreferences.companion.getInstance(this.appContext);
        if (preferences != null) {
            preferences.load();
        }

        // Asks AdManager for an interstitial, and AdManager decides from its own count whether one
        // is shown.
        AdManager.Instance.showInterstitialAtCount(this.appContext);
        this.backButtonLayout = (RelativeLayout) this.findViewById(R.id.btnBack);
        this.adContainer = (RelativeLayout) this.findViewById(R.id.layoutAdv);
        this.rateLabel = (TextView) this.findViewById(R.id.lblRate);
        this.exitLabel = (TextView) this.findViewById(R.id.lblExit);
        this.cancelLabel = (TextView) this.findViewById(R.id.lblCancel);
        this.adRecycler = (RecyclerView) this.findViewById(R.id.listAdv);
        GridLayoutManager recyclerLayoutManager = new GridLayoutManager(this.appContext, 3);
        if (this.adRecycler != null) {
            this.adRecycler.setLayoutManager(recyclerLayoutManager);
        }

        if (this.adRecycler != null) {
            this.adRecycler.setItemAnimator(new DefaultItemAnimator());
        }

        if (this.adRecycler != null) {
            Context context = this.appContext;
            if (context == null) {
                // Kotlin runtime check that throws NullPointerException if the context is unset;
                // it was set a few lines above.
                Intrinsics.throwNpe();
            }

            this.adRecycler.setAdapter(new AdsAdapter(context, AdManager.Instance.getVideoList()));
        }

        if (this.backButtonLayout != null) {
            this.backButtonLayout.setOnClickListener((View.OnClickListener) this);
        }

        if (this.rateLabel != null) {
            this.rateLabel.setOnClickListener((View.OnClickListener) this);
        }

        if (this.exitLabel != null) {
            this.exitLabel.setOnClickListener((View.OnClickListener) this);
        }

        if (this.cancelLabel != null) {
            this.cancelLabel.setOnClickListener((View.OnClickListener) this);
        }

        // Banners are only requested when AdManager reports a network; otherwise the container
        // stays as the layout left it.
        if (AdManager.Instance.isNetworkAvailable((Context) this)) {
            if (this.adContainer != null) {
                // Clears whatever the layout placed in the container before the banner is added.
                this.adContainer.removeAllViews();
            }

            AdView adView = new AdView((Context) this, AdManager.Instance.getFbPlacementIdOne(), AdSize.BANNER_HEIGHT_50);
            RelativeLayout container = this.adContainer;
            if(container != null) {
               container.addView((View)adView);
            }

            adView.setAdListener((AdListener)(new AdListener() {
               @Override
               public void onLoggingImpression(Ad ad) {
                  // The empty callbacks only run the Kotlin non-null parameter check and otherwise
                  // ignore the event.
                  Intrinsics.checkNotNullParameter(ad, "ad");
               }

               @Override
               public void onAdLoaded(Ad ad) {
                  Intrinsics.checkNotNullParameter(ad, "ad");
               }

               // Falls back to an AdMob banner when the Facebook banner fails
               @Override
               public void onError(Ad ad, AdError adError) {
                  Intrinsics.checkNotNullParameter(ad, "ad");
                  Intrinsics.checkNotNullParameter(adError, "adError");
                  RelativeLayout layout;
                  // Removes the failed Facebook banner before the AdMob one is added, so only one
                  // banner occupies the container.
                  if(ExitActivity.getAdContainer(ExitActivity.this) != null) {
                     layout = ExitActivity.getAdContainer(ExitActivity.this);
                     layout.removeAllViews();
                  }

                  final com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(ExitActivity.this);
                  admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                  admobView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
                  layout = ExitActivity.getAdContainer(ExitActivity.this);
                  if(layout != null) {
                     layout.addView((View)admobView);
                  }

                  // The AdMob banner is loaded with a default request and has no listener of its
                  // own.
                  admobView.loadAd(new AdRequest.Builder().build());
               }

               @Override
               public void onAdClicked(Ad ad) {
                  Intrinsics.checkNotNullParameter(ad, "ad");
               }
            }));
            // Loading starts only after the listener is attached, so onError receives a failure
            // and can trigger the fallback.
            adView.loadAd();
         }

   }
}
