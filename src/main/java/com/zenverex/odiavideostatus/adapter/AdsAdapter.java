package com.zenverex.odiavideostatus.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenverex.odiavideostatus.R;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public final class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.AdViewHolder> {

    private final Context context;
    /**
     * The empty list set here is replaced by the constructor's argument before any other use.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public AdsAdapter(@NotNull Context ctx, @NotNull ArrayList<HashMap<String, String>> vData) {
        context = ctx;
        items = vData;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final AdsAdapter.AdViewHolder holder, final int position) {
        // Glide loads whatever the "icon" value points to into the row image, with the load tied
        // to the context given to the constructor.
        Glide.with(context).load(items.get(position).get("icon")).into(holder.getImageView());
        holder.getNameView().setText(items.get(position).get("name"));
    }


    @NotNull
    @Override
    public AdViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ads, parent, false);
        return new AdViewHolder(itemView);
    }

    public final ArrayList<HashMap<String, String>> getItems() {
        return items;
    }

    public final class AdViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;

        public AdViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.image);
            imageView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.lblName);
            nameView = (TextView) findViewById2;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    try {
                        // The position is read at click time, not captured at bind time, so the
                        // link follows the entry the holder currently shows even after it has been
                        // rebound to another row.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + items.get(AdViewHolder.this.getAdapterPosition()).get("store_link"))));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context.getApplicationContext(), "Play Store Not Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }

}
