/*
 * Turns seven parallel lists into display-only team rows. ids sets the row count but is never
 * shown, and the other lists are read at the same index. No click handler is set, so rows do not
 * respond to taps.
 */
package com.pellabex.iPhones.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellabex.iPhones.R;

import java.util.List;

/**
 * Binds one team member per item_team row from seven parallel lists that share an index. The
 * lists are held by reference, so members the owner adds later show once the adapter is set.
 */
public class TeamAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> ids;
    private List<String> mobileNumbers;
    private List<String> usernames;
    private List<String> blockStatuses;
    private List<String> userCounts;
    private List<String> totalUserCounts;
    private List<String> allTotalUsers;

    public TeamAdapter(Context context, List<String> ids, List<String> mobileNumbers, List<String> usernames, List<String> blockStatuses,
                       List<String> userCounts, List<String> totalUserCounts, List<String> allTotalUsers) {
        this.context = context;
        this.ids = ids;
        this.mobileNumbers = mobileNumbers;
        this.usernames = usernames;
        this.blockStatuses = blockStatuses;
        this.userCounts = userCounts;
        this.totalUserCounts = totalUserCounts;
        this.allTotalUsers = allTotalUsers;
    }

    @Override
    public int getItemCount() {
        // The six lists shown must each be at least as long as ids.
        return ids.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_team, parent, false);
        return new TeamViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates TeamViewHolder; it needs no final
        // since no click handler captures it.
        TeamViewHolder holder = (TeamViewHolder) viewHolder;
        try {
            holder.nameText.setText(usernames.get(position));
            holder.mobileText.setText(mobileNumbers.get(position));
            holder.statusText.setText(blockStatuses.get(position));
            // Counts get fixed labels: "3", "12" and "40" show as "Joined : 3", "Team : 12" and
            // "All : 40".
            holder.userCountText.setText("Joined : " + userCounts.get(position));
            holder.totalCountText.setText("Team : " + totalUserCounts.get(position));
            holder.allTotalText.setText("All : " + allTotalUsers.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class TeamViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameText;
        protected TextView mobileText;
        protected TextView statusText;
        protected TextView userCountText;
        protected TextView totalCountText;
        protected TextView allTotalText;

        /**
         * Looks up the six text views once per inflated row.
         */
        public TeamViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvTeamName);
            mobileText = itemView.findViewById(R.id.tvTeamMobile);
            statusText = itemView.findViewById(R.id.tvTeamStatus);
            userCountText = itemView.findViewById(R.id.tvTeamUserCount);
            totalCountText = itemView.findViewById(R.id.tvTeamTotalCount);
            allTotalText = itemView.findViewById(R.id.tvTeamAllTotal);
        }
    }
}
