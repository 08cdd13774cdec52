/*
 * Turns the owner's voucher lists into rows, using names for the row count and reading every other
 * list at the same index. Only the label prefixes are added here; the numbers come as strings from
 * the lists. No arithmetic happens in the adapter, so the shown final amount is whatever
 * finalAmounts holds.
 */
package com.pellabex.iPhones.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.ItemClickListener;

import java.util.List;

/**
 * Binds one gift voucher per item_gift_voucher row from five parallel lists that share an index.
 * A tap hands the row's position to the listener.
 */
public class GiftVoucherAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> names;
    private List<String> amounts;
    private List<String> charges;
    private List<String> finalAmounts;
    private List<String> logos;
    private ItemClickListener listener;

    public GiftVoucherAdapter(Context context, List<String> names, List<String> amounts, List<String> charges,
                              List<String> finalAmounts, List<String> logos, ItemClickListener listener) {
        this.context = context;
        this.names = names;
        this.amounts = amounts;
        this.charges = charges;
        this.finalAmounts = finalAmounts;
        this.logos = logos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The other four lists must be at least as long as names; a shorter one makes that row's
        // binding stop early.
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_gift_voucher, parent, false);
        return new VoucherViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates VoucherViewHolder.
        final VoucherViewHolder holder = (VoucherViewHolder) viewHolder;
        try {
            holder.nameText.setText(names.get(position));
            // Each amount gets a fixed label: "500" in amounts shows as "Coins : 500".
            holder.amountText.setText("Coins : " + amounts.get(position));
            holder.chargeText.setText("Charge : " + charges.get(position));
            holder.finalAmountText.setText("You get : " + finalAmounts.get(position));
            // Glide loads the logo in the background and cancels any earlier load on a recycled
            // ImageView.
            Glide.with(context).load(logos.get(position)).into(holder.logoImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No null check on the listener; the position is read at tap time and may be
        // RecyclerView.NO_POSITION (-1) during a pending update.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameText;
        protected TextView amountText;
        protected TextView chargeText;
        protected TextView finalAmountText;
        protected ImageView logoImage;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvVoucherName);
            amountText = itemView.findViewById(R.id.tvVoucherAmount);
            chargeText = itemView.findViewById(R.id.tvVoucherCharge);
            finalAmountText = itemView.findViewById(R.id.tvVoucherFinalAmount);
            logoImage = itemView.findViewById(R.id.ivVoucherLogo);
        }
    }
}
