/*
 * Shows a grid of fonts in which null entries become blank 24 dp spacer rows. The stored font
 * path, read once at construction, marks the matching item. A tap stores the new path, calls
 * MyApplication to update the keyboard font and report the position, then redraws every item so
 * the mark moves.
 */
package com.fast.keyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.MyApplication;
import com.fast.keyboard.model.Fonts;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * The fonts grid. The stored font is marked; a tap stores the font's path and tells the keyboard. A null item is an
 * empty row.
 */
public class FontsSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FONT = 0;
    private static final int TYPE_EMPTY = 1;
    private final Context context;
    private final ArrayList<Fonts> list;
    private String selectedPath;

    public FontsSelectionAdapter(Context context, ArrayList<Fonts> list) {
        this.context = context;
        this.list = list;
        selectedPath = PreferenceUtils.getInstance(context).getStringValue(Constants.FONT_PATH, "");
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are typed here, so onCreateViewHolder and onBindViewHolder each get a
        // matching holder.
        return list.get(position) == null ? TYPE_EMPTY : TYPE_FONT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View empty = new View(parent.getContext());
            // 24 dp converted to pixels, for example 48 px at density 2.0.
            empty.setMinimumHeight((int) (24 * parent.getResources().getDisplayMetrics().density));
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return new GridViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Fonts font = list.get(position);
        if (font == null) {
            return;
        }
        GridViewHolder holder = (GridViewHolder) viewHolder;
        holder.image.setImageResource(font.getPreviewDrawable());
        holder.name.setText(font.getName());
        // Paths are compared, not positions, so the mark follows the stored font wherever it sits
        // in the list.
        holder.setMarked(font.getPath().equals(selectedPath));
        holder.itemView.setOnClickListener(view -> {
            // selectedPath is updated before notifyDataSetChanged, so the rebind moves the mark to
            // this item.
            selectedPath = font.getPath();
            PreferenceUtils.getInstance(context).setValue(Constants.FONT_PATH, selectedPath);
            MyApplication app = (MyApplication) context.getApplicationContext();
            // The preference is written before MyApplication is called, since
            // KeyboardService.onUpdateFonts reads the path from preferences rather than being
            // handed it.
            app.onUpdateKeyboardFonts();
            // The position is read at tap time, so it is the item's current position rather than
            // the one it was bound at.
            app.invokeThemeClickListener(holder.getAdapterPosition());
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
