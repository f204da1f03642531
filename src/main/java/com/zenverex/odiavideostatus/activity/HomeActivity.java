/*
 * Main tabbed screen: a bottom navigation bar with three tabs switches the fragment in MainFrame
 * between the latest, popular and download lists and updates the title to match. onCreate builds
 * the bar, installs the latest list directly, then attaches this activity as the tab and click
 * listener. It also counts launches in AppPreferences and, when the count reaches 5, offers a
 * rating dialog whose positive button opens the Play Store and marks the app as rated.
 * Interstitials are requested through AdManager on create, on resume and on each tab selection,
 * and the app subscribes to a Firebase Messaging topic at the end of onCreate.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.fragments.DownloadFragment;
import com.zenverex.odiavideostatus.fragments.LatestFragment;
import com.zenverex.odiavideostatus.fragments.PopularFragment;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.zenverex.odiavideostatus.utilsfile.AppPreferences;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Implements the bottom navigation listener; only tab selection, onTabSelected, changes the
 * screen.
 */
public final class HomeActivity extends AppCompatActivity implements View.OnClickListener, BottomNavigationBar.OnTabSelectedListener {
    private TextView titleView;

    private RelativeLayout menuButton;

    private BottomNavigationBar bottomNavigation;

    private AppPreferences preferences;

    private Context appContext;

    /**
     * Static accessor so the rating dialog's anonymous listener can reach the private preferences
     * field.
     */
    public static final AppPreferences getPreferences(HomeActivity $this) {
        return $this.preferences;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, including right after onCreate, so a counted
        // interstitial request happens then as well.
        AdManager.Instance.showInterstitialAtCount(this.appContext);
    }

    public final void openSearch(View v) {
        // Throws through the Kotlin check if the view is null; otherwise opens SearchActivity on
        // top of this screen.
        Intrinsics.checkNotNullParameter(v, "v");
        this.startActivity((new Intent((Context) this, SearchActivity.class)));
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    // Tab selection: swaps the fragment shown for the chosen tab
    @Override
    public void onTabSelected(int position) {
         Fragment fragment;
         // Positions follow the order the items were added in onCreate: 0 is latest, 1 is popular
         // and 2 is downloads. Any other position replaces nothing but still reaches the
         // interstitial call below.
         switch(position) {
         case 0:
            fragment = new LatestFragment();
            if(this.titleView != null) {
               this.titleView.setText((CharSequence)this.getResources().getString(R.string.latest_vs));
            }

            // replace drops whatever fragment MainFrame held, so each tab switch builds a fresh
            // fragment.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, fragment).commit();
            break;
         case 1:
            fragment = new PopularFragment();
            if(this.titleView != null) {
               this.titleView.setText((CharSequence)this.getResources().getString(R.string.popupar_vs));
            }

            this.getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, fragment).commit();
            break;
         case 2:
            fragment = new DownloadFragment();
            if(this.titleView != null) {
               this.titleView.setText((CharSequence)this.getResources().getString(R.string.my_download));
            }

            this.getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, fragment).commit();
         }

         // Every tab selection counts toward AdManager's interstitial, whichever branch ran.
         AdManager.Instance.showInterstitialAtCount(this.appContext);
   }

    @Override
    public void onClick(View v) {
         Integer viewId;
         if(v != null) {
            viewId = Integer.valueOf(v.getId());
         } else {
            viewId = null;
         }

         if(viewId != null) {
            // The menu button acts as back and does whatever onBackPressed does for this activity.
            if(viewId.intValue() == R.id.btnMenu) {
               this.onBackPressed();
            }
         }

   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home);
        this.appContext = (Context) this;
        preferences = AppPreferences.companion.getInstance(this.appContext);
        if (preferences != null) {
            preferences.load();
        }

        // Unlike onResume and tab selection, this calls showInterstitialAd rather than the counted
        // variant.
        AdManager.Instance.showInterstitialAd(this.appContext);
        this.bottomNavigation = (BottomNavigationBar) this.findViewById(R.id.bottom_navigation_bar);
        this.menuButton = (RelativeLayout) this.findViewById(R.id.btnMenu);
        this.titleView = (TextView) this.findViewById(R.id.title);
        if (this.titleView != null) {
            this.titleView.setText((CharSequence) this.getResources().getString(R.string.latest_vs));
        }

        if (this.bottomNavigation != null) {
            // The order of these addItem calls defines the tab positions that onTabSelected
            // switches on.
            this.bottomNavigation.addItem(new BottomNavigationItem(R.drawable.home, this.getResources().getString(R.string.latest)).setActiveColorResource(R.color.colorPrimary));
        }

        if (this.bottomNavigation != null) {
            this.bottomNavigation.addItem(new BottomNavigationItem(R.drawable.fire, this.getResources().getString(R.string.popupar)).setActiveColorResource(R.color.colorPrimary));
        }

        if (this.bottomNavigation != null) {
            this.bottomNavigation.addItem(new BottomNavigationItem(R.drawable.ic_file_download_black_24dp, this.getResources().getString(R.string.download)).setActiveColorResource(R.color.colorPrimary));
        }

        if (this.bottomNavigation != null) {
            // The first selection is set before initialise, which builds the bar from the items
            // and settings given so far.
            this.bottomNavigation.setFirstSelectedPosition(0);
        }

        if (this.bottomNavigation != null) {
            this.bottomNavigation.initialise();
        }

        // The opening fragment is installed directly rather than through onTabSelected; it matches
        // tab 0 and the title set above.
        LatestFragment firstFragment = new LatestFragment();
        this.getSupportFragmentManager().beginTransaction().replace(R.id.MainFrame, firstFragment).commit();
        if (this.bottomNavigation != null) {
            this.bottomNavigation.setTabSelectedListener(this);
        }

        if (this.menuButton != null) {
            this.menuButton.setOnClickListener((View.OnClickListener) this);
        }

        // Stored rated flag; the Kotlin check throws if the getter returns null.
        Boolean isRateus = AppPreferences.companion.getIsRateus();
        if (isRateus == null) {
            Intrinsics.throwNpe();
        }

        // Once isRateus is true no prompt appears and the counter is no longer updated.
        if (!isRateus) {
            // The rating dialog shows when the counter reaches 5; the counter then starts again at 0
            int rateusCount = AppPreferences.companion.getRateusCount();
            // Stays 0 when the dialog is shown, so the counter restarts. For example, a stored 4
            // becomes 5, and the next launch reads 5, shows the dialog and stores 0.
            int nextCount = 0;
            if (rateusCount == 5) {
                new AlertDialog.Builder(this).setTitle(this.getResources().getString(R.string.rate_app)).setMessage(this.getResources().getString(R.string.rate_desc)).setPositiveButton(this.getResources().getString(R.string.ratenow), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Intent ratenow = new Intent("android.intent.action.VIEW");
                        ratenow.setData(Uri.parse("market://details?id=" + HomeActivity.this.getPackageName()));
                        try {
                            HomeActivity.this.startActivity(ratenow);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(HomeActivity.this.getApplicationContext(), "Play Store Not Installed", Toast.LENGTH_SHORT).show();
                        }
                        // Marks the app as rated whether the Play Store opened or the toast was
                        // shown.
                        AppPreferences prefs = HomeActivity.getPreferences(HomeActivity.this);
                        if (prefs != null) {
                            AppPreferences.Companion companion = AppPreferences.companion;
                            String rateusKey = companion.getIsRateusKey();
                            Boolean rated = Boolean.valueOf(true);
                            prefs.putBoolean(rateusKey, rated);
                        }

                    }
                }).setNegativeButton(this.getResources().getString(R.string.later), NoOpClickListener.instance).show();
            } else {
                nextCount = rateusCount + 1;
            }

            // The new count is written on every launch that gets this far, including the reset to
            // 0 after the dialog.
            if (this.preferences != null) {
                AppPreferences prefs = this.preferences;
                AppPreferences.Companion companion = AppPreferences.companion;
                String countKey = companion.getRateusCountKey();
                prefs.putInt(countKey, nextCount);
            }
        }

        // Subscribes on each launch to the topic named in resources, and completion goes to
        // TopicSubscribeListener.
        FirebaseMessaging.getInstance().subscribeToTopic(this.getResources().getString(R.string.firebase_set_topic)).addOnCompleteListener(TopicSubscribeListener.instance);
    }
}
