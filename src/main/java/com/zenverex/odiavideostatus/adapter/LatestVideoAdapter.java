/*
 * Lays out a video feed in which every fifth row, from position 5 on, holds a banner ad instead of
 * a video. The constructor builds a new list with empty maps at the ad positions, so list indices
 * and rows match one to one, and both binding and click handling tell ads from videos only by
 * position. Each holder owns one AdMob banner, which an ad row loads on every bind and swaps for a
 * Facebook rectangle if loading fails. A tapped video row records its position in AdManager and
 * opens DetailActivity with that entry's fields.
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
import com.zenverex.odiavideostatus.activity.DetailActivity;
import com.zenverex.odiavideostatus.utilsfile.AdManager;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public final class LatestVideoAdapter extends RecyclerView.Adapter<LatestVideoAdapter.VideoViewHolder> {

    private final Context context;
    private ArrayList<HashMap<String, String>> items;
    /**
     * Ad rows fall on positions that are nonzero multiples of this value: 5, 10, 15 and so on.
     */
    private final int adInterval = 5;
    /**
     * Fixed at construction and equal to the size of the expanded list, so later changes to the
     * list passed in do not change the row count.
     */
    private final int itemCount;


    public LatestVideoAdapter(@NotNull Context ctx, @NotNull ArrayList<HashMap<String, String>> vData) {
        context = ctx;
        items = vData;

        // Five videos come before the first ad and four between ads, so one extra slot for every
        // four videos after the first. For example, 12 videos give 11 / 4 + 12 = 14 rows and 24
        // give 29. An empty list gives 0.
        itemCount = (items.size() - 1) / (adInterval - 1) + items.size();

        ArrayList<HashMap<String, String>> tempItems = new ArrayList<>();

        int count = 0;
        // With 7 videos itemCount is 6 / 4 + 7 = 8: rows 0 to 4 take videos 0 to 4, row 5 gets an
        // empty map, and rows 6 and 7 take videos 5 and 6, so count ends equal to the number of
        // videos.
        for (int ctr = 0; ctr < itemCount; ctr++) {
            if (ctr % adInterval == 0 && ctr != 0) {
                // Placeholder only; onBindViewHolder reads no keys for ad rows.
                tempItems.add(new HashMap<>());
            } else {
                tempItems.add(items.get(count));
                count++;
            }
        }
        items = tempItems;


    }

    @Override
    public void onBindViewHolder(@NotNull final VideoViewHolder holder, final int position) {
        if (position % adInterval == 0 && position != 0) {
            holder.getAdLayout().setVisibility(View.VISIBLE);
            holder.getDataLayout().setVisibility(View.GONE);
            //ad

            holder.getAdLayout().removeAllViews();
            // The holder's AdView is already a child of this container after construction, so
            // removing all children first detaches it, along with any Facebook view left by an
            // earlier failure, and re-adding it does not break Android's one-parent rule for
            // views.
            holder.getAdLayout().addView(holder.getAdView());

            final com.google.android.gms.ads.AdView adView = holder.getAdView();
            if (adView != null) {
                // A fresh listener is set on every bind, replacing the one from any earlier bind
                // of this holder.
                adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        // On failure the AdMob banner is taken out and a Facebook rectangle with
                        // the AdManager placement id takes its slot; the next bind of this holder
                        // as an ad row puts the AdMob banner back and tries it again.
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
                // A new request goes out on each bind, so scrolling an ad row back into view asks
                // for an ad again.
                adView1.loadAd(adRequest);
            }
        } else {
            holder.getAdLayout().setVisibility(View.GONE);
            // Whatever ad view the container holds stays inside it here, only hidden.
            holder.getDataLayout().setVisibility(View.VISIBLE);

            holder.getTitleView().setText(items.get(position).get("VideoName"));
            Glide.with(context).load(items.get(position).get("VideoImage")).into(holder.getImageView());
        }


    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }

    @NotNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_latest, parent, false);
        return new VideoViewHolder(itemView);
    }


    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;
        private RelativeLayout dataLayout;
        private RelativeLayout adLayout;
        private com.google.android.gms.ads.AdView adView;


        public VideoViewHolder(View itemView) {
            super(itemView);

            View findViewById = itemView.findViewById(R.id.lblTitle);
            titleView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.image);
            imageView = (ImageView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.layoutData);
            dataLayout = (RelativeLayout) findViewById3;
            View findViewById31 = itemView.findViewById(R.id.layoutAdv);
            adLayout = (RelativeLayout) findViewById31;

            // Built once per holder with the medium rectangle size and the AdManager unit id;
            // holders are reused across rows, so this one AdView serves every ad row the holder is
            // bound to.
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
                    // Taps on ad rows fail this test and do nothing.
                    if (getAdapterPosition() % adInterval != 0 || getAdapterPosition() == 0) {
                        // Stores the tapped position before DetailActivity starts.
                        AdManager.Instance.setSessionCount(getAdapterPosition());

                        Intent intent = new Intent(context, DetailActivity.class);


                        // Every extra is read from the map at the current adapter position; a key
                        // missing from that map is sent as a null extra.
                        intent.putExtra("VideoLink", items.get(getAdapterPosition()).get("VideoLink"));
                        intent.putExtra("VideoName", items.get(getAdapterPosition()).get("VideoName"));
                        intent.putExtra("view", items.get(getAdapterPosition()).get("view"));
                        intent.putExtra("download", items.get(getAdapterPosition()).get("download"));
                        intent.putExtra("videoId", items.get(getAdapterPosition()).get("videoId"));

                        context.startActivity(intent);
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
