/*
 * Works in one of two modes chosen at construction. With a listener, taps are reported and answers
 * stay hidden, because openPosition never leaves -1. Without one, the adapter tracks openPosition
 * itself and rebinds every row on each tap, so at most one answer shows. Each bind derives answer
 * visibility from openPosition alone.
 */
package com.pellabex.iPhones.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.ItemClickListener;

import java.util.List;

/**
 * Binds the parallel FAQ lists (title, answer and type share an index) to item_faq rows. The
 * lists are held by reference, so entries the owner adds later show once the adapter is set.
 * With a click listener a tap goes to it; without one a tap opens or closes the row's answer.
 */
public class FaqAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> titles;
    private List<String> answers;
    private List<String> types;
    private ItemClickListener listener;
    /**
     * The one row whose answer is shown when there is no listener, -1 for none.
     */
    private int openPosition = -1;

    /**
     * The three-list form leaves the listener null, which selects the expand-and-collapse mode.
     */
    public FaqAdapter(Context context, List<String> titles, List<String> answers, List<String> types) {
        this(context, titles, answers, types, null);
    }

    public FaqAdapter(Context context, List<String> titles, List<String> answers, List<String> types, ItemClickListener listener) {
        this.context = context;
        this.titles = titles;
        this.answers = answers;
        this.types = types;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FaqViewHolder holder = (FaqViewHolder) viewHolder;
        try {
            holder.titleText.setText(titles.get(position));
            holder.answerText.setText(answers.get(position));
            holder.typeText.setText(types.get(position));
            // Recomputed on every bind so a recycled holder never keeps another row's open answer:
            // with openPosition 2, only row 2 shows its answer.
            holder.answerText.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A holder not yet bound to a row reports NO_POSITION; returning here keeps that
                // -1 from reaching the listener or openPosition.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(v, pos);
                } else {
                    // A second tap on the open row closes it.
                    openPosition = (openPosition == pos) ? -1 : pos;
                    // Rebinds all rows so the previously open one hides too: with openPosition 1,
                    // a tap on row 3 sets it to 3, row 1 closes and row 3 opens.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public static class FaqViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleText;
        protected TextView answerText;
        protected TextView typeText;

        public FaqViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvFaqTitle);
            answerText = itemView.findViewById(R.id.tvFaqAnswer);
            typeText = itemView.findViewById(R.id.tvFaqType);
        }
    }
}
