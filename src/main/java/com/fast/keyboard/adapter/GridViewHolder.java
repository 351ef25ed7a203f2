package com.fast.keyboard.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.R;

/**
 * A grid item with an image over a name, as the home, fonts, key-size and theme lists show them.
 */
public class GridViewHolder extends RecyclerView.ViewHolder {
    public final ImageView image;
    public final TextView name;

    public GridViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false));
        image = itemView.findViewById(R.id.image);
        name = itemView.findViewById(R.id.name);
    }

    /**
     * Marks the item the user has chosen.
     */
    public void setMarked(boolean marked) {
        itemView.setBackgroundResource(marked ? R.color.colorAccent : 0);
    }
}
