/*
 * Fills the home grid with icons and names from a list and maps the tapped position to an activity
 * in SCREENS, which is started with the "back" extra set to true. Position 0 opens themes, 1
 * fonts, 2 key size and 3 settings, so the list must follow that order.
 */
package com.fast.keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.FontsSelectionActivity;
import com.fast.keyboard.KeyboardKeySizeActivity;
import com.fast.keyboard.KeyboardTypeActivity;
import com.fast.keyboard.SettingsActivity;
import com.fast.keyboard.utils.HomeIcon;

import java.util.ArrayList;

/**
 * The home grid. A tap opens the screen at that position of Constants.GetThumbnailArray.
 */
public class HomeAdapter extends RecyclerView.Adapter<GridViewHolder> {
    /**
     * Indexed by adapter position, so the list must have no more than four items; tapping a fifth
     * would throw ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] SCREENS = {KeyboardTypeActivity.class, FontsSelectionActivity.class,
            KeyboardKeySizeActivity.class, SettingsActivity.class};
    private final Context context;
    private final ArrayList<HomeIcon> list;

    public HomeAdapter(Context context, ArrayList<HomeIcon> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        holder.image.setImageResource(list.get(position).getIcon());
        holder.name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, SCREENS[holder.getAdapterPosition()]);
            // The context is the application's, which starts activities only in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // true makes KeyboardTypeActivity simply finish on back instead of opening
            // HomeActivity.
            intent.putExtra("back", true);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
