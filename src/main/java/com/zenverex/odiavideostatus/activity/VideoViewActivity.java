/*
 * Plays a video whose location arrives in the "url" extra, shows the "name" extra as a title, and
 * offers sharing, deletion and back navigation. onCreate reads both extras, wires the back button,
 * the delete button and four floating share buttons to onClick, sets the player's URI, and starts
 * playback once the player reports it is prepared. Each share case parses videoUrl into a Uri and
 * sends it as EXTRA_STREAM with type video/mp4. Delete treats the same string as a file path, asks
 * for confirmation, then closes the screen. When a network is available, a com.facebook.ads banner
 * is shown, and it is replaced by an AdMob banner if it fails.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

public final class VideoViewActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;

    /**
     * Title from the "name" extra, shown in nameText.
     */
    private String videoName;

    /**
     * Read from the "url" extra. The same string is parsed as a Uri for playback and sharing, and
     * opened as a File for deletion.
     */
    private String videoUrl;

    private TextView nameText;
    private VideoView videoView;
    private RelativeLayout backButton, deleteButton;

    /**
     * Mapped in order to fab1 to fab4: three app-specific shares, then a general share.
     */
    private FloatingActionButton whatsappFab, facebookFab, instagramFab, moreFab;
    private LinearLayout adLayout;


    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.fab1:
                Uri uriToImage = Uri.parse(videoUrl);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // setPackage sends the intent to that one app only; if it is not installed,
                // ActivityNotFoundException is caught and reported in a toast.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                shareIntent.setType("video/mp4");
                // Grants the receiving app read access to the shared stream Uri.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fab2:
                Uri uriToImage1 = Uri.parse(videoUrl);
                Intent shareIntent1 = new Intent();
                shareIntent1.setAction(Intent.ACTION_SEND);
                shareIntent1.setPackage("com.facebook.katana");
                // Sends an empty caption alongside the video stream.
                shareIntent1.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent1.putExtra(Intent.EXTRA_STREAM, uriToImage1);
                shareIntent1.setType("video/mp4");
                shareIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(shareIntent1);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Facebook Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fab3:

                Uri uriToImage2 = Uri.parse(videoUrl);

                Intent shareIntent2 = new Intent();
                shareIntent2.setAction(Intent.ACTION_SEND);
                shareIntent2.setPackage("com.instagram.android");
                shareIntent2.putExtra(Intent.EXTRA_TEXT, "");
                shareIntent2.putExtra(Intent.EXTRA_STREAM, uriToImage2);
                shareIntent2.setType("video/mp4");
                shareIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(shareIntent2);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Instagram Not Installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fab4:
                Uri uri = Uri.parse(videoUrl);

                // No package is set, so the system resolves any handler for video/mp4. If none
                // exists, the exception is caught and nothing is shown to the user.
                Intent shareIntent3 = new Intent(Intent.ACTION_SEND);
                shareIntent3.setType("video/mp4");
                shareIntent3.putExtra(Intent.EXTRA_STREAM, uri);
                try {
                    startActivity(shareIntent3);
                } catch (ActivityNotFoundException e) {

                }
                break;
            case R.id.btnDelet:
                // Building and showing the dialog sits in a try, so any exception there skips the
                // delete quietly.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Are you sure you want to delete this video ?");
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setIcon(R.drawable.appicon);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int it) {
                            // The screen closes whether or not the file was removed; a failed
                            // delete is told in a toast.
                            File file = new File(videoUrl);
                            if (!file.delete()) {
                                Toast.makeText(getApplicationContext(), "Video Not Deleted.", Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }
                    });
                    // A Cancel tap dismisses the dialog, as any AlertDialog button does. The file
                    // is only touched in the Ok listener above.
                    builder.setNegativeButton("Cancel", NoOpClickListener.INSTANCE);
                    builder.show();
                } catch (Exception e) {
                }

                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context = this;
        videoName = getIntent().getStringExtra("name");
        // getStringExtra returns null when the extra is missing.
        videoUrl = getIntent().getStringExtra("url");

        // Runs once per creation of this screen.
        AdManager.Instance.showInterstitialAtCount(context);

        nameText = (TextView) findViewById(R.id.txtName);
        // Container for the banner. The ad listener replaces its children if the first banner
        // fails.
        adLayout = (LinearLayout) findViewById(R.id.layoutAdv);


        videoView = (VideoView) findViewById(R.id.VideoView);
        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        deleteButton = (RelativeLayout) findViewById(R.id.btnDelet);


        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this);
        }

        whatsappFab = (FloatingActionButton) findViewById(R.id.fab1);
        facebookFab = (FloatingActionButton) findViewById(R.id.fab2);
        instagramFab = (FloatingActionButton) findViewById(R.id.fab3);
        moreFab = (FloatingActionButton) findViewById(R.id.fab4);


        if (whatsappFab != null) {
            whatsappFab.setOnClickListener(this);
        }
        if (facebookFab != null) {
            facebookFab.setOnClickListener(this);
        }
        if (instagramFab != null) {
            instagramFab.setOnClickListener(this);
        }
        if (moreFab != null) {
            moreFab.setOnClickListener(this);
        }


        if (nameText != null) {
            nameText.setText(videoName);
        }

        // Parsing and setVideoURI are wrapped so that a failure leaves the player without a source
        // instead of ending onCreate.
        try {


            Uri vidUri = Uri.parse(videoUrl);
            if (videoView != null) {
                videoView.setVideoURI(vidUri);
            }
        } catch (Exception e) {
        }

        // Starts playback as soon as the video is prepared.
        if (videoView != null) {
            videoView.setOnPreparedListener(new OnPreparedListener() {
                public final void onPrepared() {
                    // Checked again because the callback runs later, after preparation finishes.
                    if (videoView != null) {
                        videoView.start();
                    }
                }
            });
        }


        // The banner is built only when a network is available; otherwise adLayout keeps what the
        // layout inflated.
        if (AdManager.Instance.isNetworkAvailable(context)) {
            if (adLayout != null) {
                // Clearing first makes the new banner the only child.
                adLayout.removeAllViews();
            }
            // Uses the fourth Facebook placement id, while the text screen uses the first.
            final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, AdManager.Instance.getFbPlacementIdFour(), AdSize.BANNER_HEIGHT_50);
            if (adLayout != null) {
                adLayout.addView(adView);
            }
            adView.setAdListener(new AdListener() {

                public void onLoggingImpression(Ad ad) {
                }

                // Replaces the Facebook banner with an AdMob banner when it fails to load.
                public void onError(Ad ad, AdError adError) {
                    // Removing the failed Facebook view before adding the AdMob view keeps a
                    // single banner in the layout.
                    LinearLayout layoutAdv = getAdLayout();
                    if (layoutAdv != null) {
                        layoutAdv.removeAllViews();
                    }
                    com.google.android.gms.ads.AdView admobView = new com.google.android.gms.ads.AdView(VideoViewActivity.this);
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
            // Loading starts only after the listener is attached, so a load error always reaches
            // onError and triggers the AdMob fallback.
            adView.loadAd();
        }


    }

    /**
     * Lets the anonymous ad listener reach the banner container.
     */
    public final LinearLayout getAdLayout() {
        return adLayout;
    }
}
