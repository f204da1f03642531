/*
 * Shows the text messages from AdManager.Instance.getRandomVideoList() in a swipeable pager and
 * lets the user copy or share the message on the current page. The pager opens at the index passed
 * in the "pos" extra. onCreate binds the pager and the five buttons to this activity.
 * onPageSelected keeps currentPosition in step with the page on screen, so each button in onClick
 * reads the "text_message" entry of the list item at that index. When a network is available, a
 * com.facebook.ads banner is put in the ad layout, and it is swapped for an AdMob banner if it
 * fails to load.
 */
package com.zenverex.odiavideostatus.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.adapter.TextPagerAdapter;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

public final class TextDetailsActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private Context context;
    private TextPagerAdapter adapter;
    private ImageView btnCopy, btnWhatsapp, btnInsta, btnFb, btnMore;
    /**
     * Starting page index taken from the intent; it is set once in onCreate and not changed by
     * swiping.
     */
    private int position;
    private LinearLayout buttonLayout;
    private LinearLayout adLayout;
    private ViewPager pager;
    /**
     * Index of the message every button acts on; it starts equal to position and is then updated
     * only by onPageSelected.
     */
    private int currentPosition;

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCopy:
                // The message is looked up by index in the list returned when the button is
                // clicked. That list must line up with the one given to the adapter in onCreate,
                // or the copied text will differ from the text on screen.
                ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", AdManager.Instance.getRandomVideoList().get(currentPosition).get("text_message"));
                // getSystemService can return null, and then no clip is set.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(this, "Text Copied", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnWhatsapp:
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // setPackage limits the send to that single app, so startActivity throws
                // ActivityNotFoundException when the app is absent; the catch below turns that
                // into a toast.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, AdManager.Instance.getRandomVideoList().get(currentPosition).get("text_message"));
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnInsta:
                Intent shareIntent1 = new Intent();
                shareIntent1.setAction(Intent.ACTION_SEND);
                shareIntent1.setPackage("com.instagram.android");
                shareIntent1.putExtra(Intent.EXTRA_TEXT, AdManager.Instance.getRandomVideoList().get(currentPosition).get("text_message"));
                shareIntent1.setType("text/plain");
                shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                try {
                    startActivity(shareIntent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Instagram Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnFb:
                Intent shareIntent2 = new Intent();
                shareIntent2.setAction(Intent.ACTION_SEND);
                shareIntent2.setPackage("com.facebook.katana");
                shareIntent2.putExtra(Intent.EXTRA_TEXT, AdManager.Instance.getRandomVideoList().get(currentPosition).get("text_message"));
                shareIntent2.setType("text/plain");
                shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(shareIntent2);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            // No package is set here, and createChooser lets the user pick any app that accepts
            // text/plain.
            case R.id.btnMore:
                Intent intent3 = new Intent();
                intent3.setAction(Intent.ACTION_SEND);
                intent3.setType("text/plain");
                intent3.putExtra(Intent.EXTRA_TEXT, AdManager.Instance.getRandomVideoList().get(currentPosition).get("text_message"));
                startActivity(Intent.createChooser(intent3, "Share Text"));
                break;
        }
    }

    /**
     * Takes a View so it can serve as a click handler; all it does is back navigation.
     */
    public final void openSearch(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_text_details);
        context = this;


        // Runs once when the screen is created and again on every page change in onPageSelected.
        AdManager.Instance.showInterstitialAtCount(context);
        Intent intent = getIntent();
        // Falls back to 0, the first message, when "pos" is absent.
        position = intent.getIntExtra("pos", 0);
        currentPosition = position;
        btnCopy = (ImageView) findViewById(R.id.btnCopy);
        btnWhatsapp = (ImageView) findViewById(R.id.btnWhatsapp);
        btnInsta = (ImageView) findViewById(R.id.btnInsta);
        btnFb = (ImageView) findViewById(R.id.btnFb);
        btnMore = (ImageView) findViewById(R.id.btnMore);
        buttonLayout = (LinearLayout) findViewById(R.id.layoutButton);
        adLayout = (LinearLayout) findViewById(R.id.layoutAdv);


        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter gets the same list the buttons index, so page i shows item i of that list.
        adapter = new TextPagerAdapter(context, AdManager.Instance.getRandomVideoList());
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        if (pager != null) {
            // Comes after setAdapter so the pager has pages to move to. The listener is only added
            // afterwards, so this first jump does not reach onPageSelected, which is why
            // currentPosition was set directly from position above.
            pager.setCurrentItem(position);
        }
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
        if (btnCopy != null) {
            btnCopy.setOnClickListener(this);
        }
        if (btnWhatsapp != null) {
            btnWhatsapp.setOnClickListener(this);
        }
        if (btnInsta != null) {
            btnInsta.setOnClickListener(this);
        }
        if (btnFb != null) {
            btnFb.setOnClickListener(this);
        }
        if (btnMore != null) {
            btnMore.setOnClickListener(this);
        }

        // The banner is built only when a network is available; otherwise adLayout keeps whatever
        // the layout inflated.
        if (AdManager.Instance.isNetworkAvailable(context)) {
            if (adLayout != null) {
                // Clearing first makes the new banner the only child.
                adLayout.removeAllViews();
            }
            final AdView adView = new AdView(context, AdManager.Instance.getFbPlacementIdOne(), AdSize.BANNER_HEIGHT_50);
            if (adLayout != null) {
                adLayout.addView(adView);
            }
            adView.setAdListener(new AdListener() {

                public void onLoggingImpression(Ad ad) {
                }

                // Replaces the Facebook banner with an AdMob banner when it fails to load.
                public void onError(Ad ad, AdError adError) {
                    // Removing the failed Facebook view before adding the AdMob view leaves a
                    // single banner in the layout.
                    LinearLayout layoutAdv = getAdLayout();
                    if (layoutAdv != null) {
                        layoutAdv.removeAllViews();
                    }
                    com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(TextDetailsActivity.this);
                    admobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    admobView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
                    LinearLayout layoutAdv2 = getAdLayout();
                    if (layoutAdv2 != null) {
                        layoutAdv2.addView(admobView);
                    }
                    AdRequest adRequest = new AdRequest.Builder().build();
                    admobView.loadAd(adRequest);
                }

                public void onAdLoaded(Ad ad) {

                }

                public void onAdClicked(Ad ad) {

                }


            });
            // Loading starts only after the listener is set, so a load error always reaches
            // onError.
            adView.loadAd();
        }


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Called when another page becomes the current one.
    @Override
    public void onPageSelected(int position) {
        // Every swipe to a new page moves the target of the buttons and calls the interstitial
        // check once more.
        currentPosition = position;
        AdManager.Instance.showInterstitialAtCount(context);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Lets the anonymous ad listener reach the banner container.
     */
    public final LinearLayout getAdLayout() {
        return adLayout;
    }

}
