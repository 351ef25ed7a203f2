/*
 * Lists theme categories as plain text views, one per item, padded 32 pixels at the sides and 24
 * at top and bottom. A tap passes the category's type string to the listener given at
 * construction; the name is only displayed.
 */
package com.fast.keyboard.onlinethames.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.onlinethames.listners.ThemeCategoryClickListener;
import com.fast.keyboard.onlinethames.models.CategoryOnline;

import java.util.ArrayList;

/**
 * The theme categories in a row; a tap asks for that category's themes.
 */
public class CategoryOnlineThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<CategoryOnline> list;
    private final ThemeCategoryClickListener listener;

    public CategoryOnlineThemeAdapter(Context context, ArrayList<CategoryOnline> list, ThemeCategoryClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // Padding is given in pixels, so its size on screen varies with density.
        name.setPadding(32, 24, 32, 24);
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryOnline category = list.get(position);
        ((TextView) holder.itemView).setText(category.getName());
        // The type is passed rather than the position, so the listener needs no access to this
        // list.
        holder.itemView.setOnClickListener(view -> listener.onCategoryClick(category.getType()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
