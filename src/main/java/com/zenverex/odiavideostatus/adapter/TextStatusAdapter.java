/*
 * Shows one text status per row, taking the "text_message" value from each map in the list given
 * to the constructor. The adapter keeps that list as it is, with no ad slots, so row positions
 * match list indices. Tapping a row starts TextDetailsActivity with the row's position under the
 * extra "pos".
 */
package com.zenverex.odiavideostatus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenverex.odiavideostatus.R;
import com.zenverex.odiavideostatus.activity.TextDetailsActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;

public final class TextStatusAdapter extends RecyclerView.Adapter<TextStatusAdapter.TextViewHolder> {

    private final Context context;
    /**
     * The empty list here is overwritten by the constructor before any other use.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<>();

    public TextStatusAdapter(@NotNull Context ctx, @NotNull ArrayList<HashMap<String, String>> vData) {
        context = ctx;
        items = vData;
    }

    @Override
    public final int getItemCount() {
        // Read on each call, so the count follows the list the adapter holds.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final TextViewHolder holder, final int position) {

        holder.getTextView().setText(items.get(position).get("text_message"));

    }

    @NotNull
    @Override
    public TextViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_textstatus, parent, false);
        return new TextViewHolder(itemView);
    }


    public final class TextViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.textview);
            textView = (TextView) findViewById;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    // Only the value of getAdapterPosition() is sent as "pos", not the text itself. The receiving
                    // screen has to find the entry from that value.
                    Intent intent = new Intent(context, TextDetailsActivity.class);
                    // The position is taken when the tap happens, so it matches the row the holder
                    // shows now rather than the one it was first bound to.
                    intent.putExtra("pos", getAdapterPosition());
                    context.startActivity(intent);
                }
            });


        }

        public final TextView getTextView() {
            return textView;
        }

    }

}
