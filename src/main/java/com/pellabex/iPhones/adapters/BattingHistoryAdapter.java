/*
 * Turns five parallel lists into bet-history rows, taking the row count from teamNames and reading
 * each other list at the same index. All text and the logo are set in one guarded block, so a
 * short list or a bad value leaves a row partly filled and only prints the error. The tap handler
 * is attached afterwards either way and reports the position read at tap time.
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
 * Binds one past bet per item_batting_history row: the team bet on, its points won and lost, the
 * bet's status and the winning team's logo. The lists share an index. A tap hands the row's
 * position to the listener.
 */
public class BattingHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> teamNames;
    private List<String> winPoints;
    private List<String> lossPoints;
    private List<String> statuses;
    private List<String> winTeamLogos;
    private ItemClickListener listener;

    public BattingHistoryAdapter(Context context, List<String> teamNames, List<String> winPoints, List<String> lossPoints,
                                 List<String> statuses, List<String> winTeamLogos, ItemClickListener listener) {
        this.context = context;
        this.teamNames = teamNames;
        this.winPoints = winPoints;
        this.lossPoints = lossPoints;
        this.statuses = statuses;
        this.winTeamLogos = winTeamLogos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // teamNames alone sets the row count; the other four lists must be at least as long.
        return teamNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_batting_history, parent, false);
        return new HistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates HistoryViewHolder.
        final HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        try {
            holder.teamNameText.setText(teamNames.get(position));
            // Points get fixed labels: "50" shows as "Win : 50" and "20" as "Loss : 20".
            holder.winPointText.setText("Win : " + winPoints.get(position));
            holder.lossPointText.setText("Loss : " + lossPoints.get(position));
            holder.statusText.setText(statuses.get(position));
            // Glide loads the winning team's logo in the background, cancelling any earlier load
            // on a recycled ImageView.
            Glide.with(context).load(winTeamLogos.get(position)).into(holder.winTeamLogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener has no null check, and the position may be RecyclerView.NO_POSITION (-1)
        // during a pending update.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView teamNameText;
        protected TextView winPointText;
        protected TextView lossPointText;
        protected TextView statusText;
        protected ImageView winTeamLogo;

        /**
         * Looks up the views once per inflated row.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            teamNameText = itemView.findViewById(R.id.tvHistoryTeamName);
            winPointText = itemView.findViewById(R.id.tvHistoryWinPoint);
            lossPointText = itemView.findViewById(R.id.tvHistoryLossPoint);
            statusText = itemView.findViewById(R.id.tvHistoryStatus);
            winTeamLogo = itemView.findViewById(R.id.ivHistoryWinLogo);
        }
    }
}
