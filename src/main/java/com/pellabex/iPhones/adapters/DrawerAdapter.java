/*
 * Shows one drawer tile per entry of titles, with the icon at the same index in icons. There is no
 * exception guard here, so icons must be at least as long as titles and each entry must be a valid
 * drawable id, or binding throws.
 */
package com.pellabex.iPhones.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.iPhones.R;
import com.pellabex.iPhones.utils.ItemClickListener;

/**
 * Binds the drawer's parallel title and icon arrays to item_drawer tiles. A tap hands the tile's
 * layout position to the listener, which picks the screen by that index.
 */
public class DrawerAdapter extends RecyclerView.Adapter {
    private String[] titles;
    private int[] icons;
    private ItemClickListener listener;

    public DrawerAdapter(String[] titles, int[] icons, ItemClickListener listener) {
        this.titles = titles;
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
        return new DrawerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final DrawerViewHolder holder = (DrawerViewHolder) viewHolder;
        holder.titleText.setText(titles[position]);
        // Each value in icons is a drawable resource id rather than a URL, so no image loader is
        // involved.
        holder.iconImage.setImageResource(icons[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition gives the index as last laid out, which for a fixed array
                // matches the tile tapped; it is passed on without a NO_POSITION check.
                listener.onItemClick(v, holder.getLayoutPosition());
            }
        });
    }

    public static class DrawerViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleText;
        protected ImageView iconImage;

        public DrawerViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvDrawerTitle);
            iconImage = itemView.findViewById(R.id.ivDrawerIcon);
        }
    }
}
