/*
 * Lists videos stored on the device, each map holding a display "name" and a file path under
 * "url", with a banner ad in place of every fifth row from position 5 on. The constructor rebuilds
 * the list with empty maps at the ad positions, and getItemCount returns the size of that rebuilt
 * list, so row positions index it directly. Ad rows load the holder's AdMob banner on each bind
 * and fall back to a Facebook rectangle when it fails, while video rows show the title and a
 * thumbnail Glide reads from the file. Tapping a video row opens VideoViewActivity with the path
 * and name.
 */
package com.zenverex.odiavideostatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.activity.VideoViewActivity;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public final class LocalVideoAdapter extends RecyclerView.Adapter<LocalVideoAdapter.LocalVideoViewHolder> {

    private final Context context;

    private ArrayList<HashMap<String, String>> items;
    private final int adInterval = 5;


    public LocalVideoAdapter(@NotNull Context mContext, @NotNull ArrayList<HashMap<String, String>> vData) {
        context = mContext;
        items = vData;

        // One ad slot per four videos after the first: 5 videos give 4 / 4 + 5 = 6 rows with the
        // ad at row 5, and 1 video gives 1 row with no ad. An empty list gives (-1) / 4 + 0 = 0,
        // since Java integer division truncates toward zero.
        int itemCount = (items.size() - 1) / (adInterval - 1) + items.size();

        ArrayList<HashMap<String, String>> tempItems = new ArrayList<>();

        int count = 0;
        // count walks the source list, advancing only on non-ad rows, and reaches the list's size
        // exactly when the loop ends.
        for (int ctr = 0; ctr < itemCount; ctr++) {
            if (ctr % adInterval == 0 && ctr != 0) {

                tempItems.add(new HashMap<>());
            } else {
                tempItems.add(items.get(count));
                count++;
            }
        }
        items = tempItems;

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final LocalVideoViewHolder holder, final int position) {


        // The row type is decided from position alone, matching the placeholder positions the
        // constructor laid into items.
        if (position % adInterval == 0 && position != 0) {
            holder.getAdLayout().setVisibility(View.VISIBLE);
            holder.getDataLayout().setVisibility(View.GONE);
            //ad

            holder.getAdLayout().removeAllViews();
            // The AdView was already attached in the holder constructor, so clearing the container
            // first, which also drops any Facebook view from an earlier failure, keeps addView
            // from failing on a view that still has a parent.
            holder.getAdLayout().addView(holder.getAdView());

            final com.google.android.gms.ads.AdView adView = holder.getAdView();
            if (adView != null) {
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Replaces the failed AdMob banner with a Facebook rectangle using the
                        // AdManager placement id; the next bind of this holder as an ad row
                        // restores the AdMob banner.
                        holder.getAdLayout().removeAllViews();
                        final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(context, AdManager.Instance.getFbPlacementIdFive(), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);

                        holder.getAdLayout().addView(fbAdView);

                        fbAdView.loadAd();
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
            }

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            com.google.android.gms.ads.AdView adView1 = holder.getAdView();
            if (adView1 != null) {
                // A new request goes out on every bind of an ad row.
                adView1.loadAd(adRequest);
            }
        } else {
            holder.getAdLayout().setVisibility(View.GONE);
            holder.getDataLayout().setVisibility(View.VISIBLE);
            holder.getTitleView().setText(items.get(position).get("name"));
            Glide.with(context).load("file://" + items.get(position).get("url")).into(holder.getImageView());
        }

    }

    @NotNull
    @Override
    public LocalVideoViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_latest, parent, false);
        return new LocalVideoViewHolder(itemView);
    }


    public final class LocalVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;
        private RelativeLayout dataLayout;
        private RelativeLayout adLayout;
        private com.google.android.gms.ads.AdView adView;

        public LocalVideoViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.lblTitle);
            titleView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.image);
            imageView = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.layoutData);
            dataLayout = (RelativeLayout) findViewById3;
            View findViewById31 = itemView.findViewById(R.id.layoutAdv);
            adLayout = (RelativeLayout) findViewById31;

            // One AdView per holder, sized and given the AdManager unit id here, then reused for
            // every ad row the holder is bound to.
            adView = new com.google.android.gms.ads.AdView(context);
            if (adView != null) {
                adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            }

            if (adView != null) {
                adView.setAdUnitId(AdManager.Instance.getAdmobAdUnitId());
            }
            adLayout.addView(adView);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // Ad rows fail this test, so taps on them are ignored.
                    if (getAdapterPosition() % adInterval != 0 || getAdapterPosition() == 0) {
                        Context context = LocalVideoAdapter.this.context;
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        // putExtra returns the same intent, so the next line adds "name" to it
                        // before starting the activity.
                        Intent putExtra = intent.putExtra("url", items.get(getAdapterPosition()).get("url"));
                        context.startActivity(putExtra.putExtra("name", items.get(getAdapterPosition()).get("name")));
                    }
                }
            });

        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final RelativeLayout getDataLayout() {
            return dataLayout;
        }

        public final RelativeLayout getAdLayout() {
            return adLayout;
        }

        public final com.google.android.gms.ads.AdView getAdView() {
            return adView;
        }
    }

}
