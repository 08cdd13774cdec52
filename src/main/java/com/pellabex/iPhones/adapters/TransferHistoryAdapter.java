/*
 * Turns a list of TransactionItem objects into rows showing account id, name, amount, request date
 * and status. The adapter keeps the list reference it was given, so a caller that adds to that
 * list and calls notifyDataSetChanged sees the new rows. onCreateViewHolder inflates a row and
 * starts an entrance animation. onBindViewHolder casts to TransferViewHolder and fills it, picking
 * the icon from the name and the status and date colours from the status.
 */
package com.pellabex.iPhones.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.models.TransactionItem;

import java.util.List;

public class TransferHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; getItemCount reads its current size on each call.
     */
    private List<TransactionItem> items;
    private Context context;

    public TransferHistoryAdapter(Context context, List<TransactionItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Any exception while binding, such as a null name or status, is caught and printed, and
     * fields set before the failure stay as set.
     */
    public void bindItem(TransferViewHolder holder, int index) {
        try {
            TransactionItem item = items.get(index);
            holder.numberText.setText(item.getAccountId());
            holder.nameText.setText(item.getName());
            holder.amountText.setText(item.getAmount());
            holder.dateText.setText(item.getRequestDate());
            holder.statusText.setText(item.getStatus());
            // Names are trimmed and matched case-insensitively. The first literal and any
            // unmatched name both get the ic_rupee drawable; the second literal gets ic_doller.
            if (item.getName().toUpperCase().trim().equals("Paytm".toUpperCase())) {
                holder.typeIcon.setImageResource(R.drawable.ic_rupee);
            } else if (item.getName().toUpperCase().trim().equals("Paypal".toUpperCase())) {
                holder.typeIcon.setImageResource(R.drawable.ic_doller);
            } else {
                holder.typeIcon.setImageResource(R.drawable.ic_rupee);
            }
            // One colour is used for both status and date: "Pending" picks the first, "Reject" the
            // second, and anything else, including an empty status, the third.
            if (item.getStatus().toUpperCase().trim().equals("Pending".toUpperCase())) {
                holder.statusText.setTextColor(Color.parseColor("#e67e22"));
                holder.dateText.setTextColor(Color.parseColor("#e67e22"));
            } else if (item.getStatus().toUpperCase().trim().equals("Reject".toUpperCase())) {
                holder.statusText.setTextColor(Color.parseColor("#e74c3c"));
                holder.dateText.setTextColor(Color.parseColor("#e74c3c"));
            } else {
                holder.statusText.setTextColor(Color.parseColor("#27ae60"));
                holder.dateText.setTextColor(Color.parseColor("#27ae60"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TransferViewHolder inflateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_history, parent, false);
        // The animation starts on each newly inflated row, so it plays when a holder is created,
        // not when a recycled holder is rebound.
        itemView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.down_from_top));
        return new TransferViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return inflateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place this adapter creates holders.
        bindItem((TransferViewHolder) holder, position);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding a recycled row does not
     * repeat findViewById.
     */
    public static class TransferViewHolder extends RecyclerView.ViewHolder {
        protected TextView numberText;
        protected TextView nameText;
        protected TextView amountText;
        protected TextView dateText;
        protected TextView statusText;
        protected ImageView typeIcon;

        public TransferViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.txt_number);
            dateText = itemView.findViewById(R.id.txt_query_date_t);
            statusText = itemView.findViewById(R.id.txt_status_t);
            amountText = itemView.findViewById(R.id.txt_amount_t);
            nameText = itemView.findViewById(R.id.tvPaymentName);
            typeIcon = itemView.findViewById(R.id.ivMoneyType);
        }
    }
}
