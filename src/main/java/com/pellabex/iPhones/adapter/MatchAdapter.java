/*
 * Turns the owner's parallel match lists into rows. getItemCount takes its size from scheduleIds,
 * and each bind reads every other list at the same index, so all lists must be at least that long.
 * Text, the result line and both logos are filled in one guarded block. A click handler is then
 * attached that reports the row's current position to the listener.
 */
package com.pellabex.iPhones.adapter;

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
 * Binds one match per item_match row from fourteen parallel lists that share an index: both
 * teams with their logos, the play date and time, the coins bet and won on each side, the
 * batting message, the result and the match status. A tap hands the row's position to the
 * listener, which decides whether the match can still be bet on.
 */
public class MatchAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference from the constructor, not copied; the owner's later changes to these lists
     * are what rows show on their next bind.
     */
    private Context context;
    private List<String> scheduleIds;
    private List<String> team1Names;
    private List<String> team2Names;
    private List<String> playDates;
    private List<String> playTimes;
    private List<String> results;
    private List<String> team1Logos;
    private List<String> team2Logos;
    private List<String> team1BattingCoins;
    private List<String> team1WinCoins;
    private List<String> team2BattingCoins;
    private List<String> team2WinCoins;
    private List<String> battingMessages;
    private List<String> statuses;
    /**
     * Called on every tap without a null check, so the constructor needs a real listener.
     */
    private ItemClickListener listener;

    public MatchAdapter(Context context, List<String> scheduleIds, List<String> team1Names, List<String> team2Names,
                        List<String> playDates, List<String> playTimes, List<String> results, List<String> team1Logos,
                        List<String> team2Logos, List<String> team1BattingCoins, List<String> team1WinCoins,
                        List<String> team2BattingCoins, List<String> team2WinCoins, List<String> battingMessages,
                        List<String> statuses, ItemClickListener listener) {
        this.context = context;
        this.scheduleIds = scheduleIds;
        this.team1Names = team1Names;
        this.team2Names = team2Names;
        this.playDates = playDates;
        this.playTimes = playTimes;
        this.results = results;
        this.team1Logos = team1Logos;
        this.team2Logos = team2Logos;
        this.team1BattingCoins = team1BattingCoins;
        this.team1WinCoins = team1WinCoins;
        this.team2BattingCoins = team2BattingCoins;
        this.team2WinCoins = team2WinCoins;
        this.battingMessages = battingMessages;
        this.statuses = statuses;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Only scheduleIds sets the row count; its values are never shown in a row.
        return scheduleIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_match, parent, false);
        return new MatchViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MatchViewHolder.
        final MatchViewHolder holder = (MatchViewHolder) viewHolder;
        try {
            holder.team1NameText.setText(team1Names.get(position));
            holder.team2NameText.setText(team2Names.get(position));
            // Date and time are joined by one space: "Sat" and "19:30" give "Sat 19:30".
            holder.dateTimeText.setText(playDates.get(position) + " " + playTimes.get(position));
            // Each side shows its bet and payout as one string: bet "10" and win "20" give "Bet 10
            // / Win 20".
            holder.team1CoinText.setText("Bet " + team1BattingCoins.get(position) + " / Win " + team1WinCoins.get(position));
            holder.team2CoinText.setText("Bet " + team2BattingCoins.get(position) + " / Win " + team2WinCoins.get(position));
            holder.battingMessageText.setText(battingMessages.get(position));
            holder.statusText.setText(statuses.get(position));
            // An empty result means the match is not decided yet, so the row shows no result line.
            if (results.get(position).equals("")) {
                holder.resultText.setVisibility(View.GONE);
            } else {
                holder.resultText.setVisibility(View.VISIBLE);
                holder.resultText.setText("Result : " + results.get(position));
            }
            // Glide loads each logo in the background and cancels any earlier load on the same
            // ImageView, so a recycled row does not keep loading the previous team's logo.
            Glide.with(context).load(team1Logos.get(position)).into(holder.team1Logo);
            Glide.with(context).load(team2Logos.get(position)).into(holder.team2Logo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set on every bind. The position is read at tap time, so a row that has moved reports its
        // current index, and during a pending update the listener may receive
        // RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Looks up the row's views once when the row is inflated, so each bind only sets values.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        protected TextView team1NameText;
        protected TextView team2NameText;
        protected TextView dateTimeText;
        protected TextView team1CoinText;
        protected TextView team2CoinText;
        protected TextView battingMessageText;
        protected TextView resultText;
        protected TextView statusText;
        protected ImageView team1Logo;
        protected ImageView team2Logo;

        public MatchViewHolder(View itemView) {
            super(itemView);
            team1NameText = itemView.findViewById(R.id.tvTeam1Name);
            team2NameText = itemView.findViewById(R.id.tvTeam2Name);
            dateTimeText = itemView.findViewById(R.id.tvPlayDateTime);
            team1CoinText = itemView.findViewById(R.id.tvTeam1Coin);
            team2CoinText = itemView.findViewById(R.id.tvTeam2Coin);
            battingMessageText = itemView.findViewById(R.id.tvBattingMessage);
            resultText = itemView.findViewById(R.id.tvMatchResult);
            statusText = itemView.findViewById(R.id.tvMatchStatus);
            team1Logo = itemView.findViewById(R.id.ivTeam1Logo);
            team2Logo = itemView.findViewById(R.id.ivTeam2Logo);
        }
    }
}
