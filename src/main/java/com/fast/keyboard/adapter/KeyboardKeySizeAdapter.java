/*
 * Shows the key-size options as a grid and marks the one whose id matches the stored size, read
 * once at construction with 1 as the default. A tap stores the id, redraws to move the mark, then
 * passes the id and its side-space choice through MyApplication to the keyboard.
 */
package com.fast.keyboard.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.MyApplication;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.PreferenceUtils;
import com.fast.keyboard.utils.ResizingIDAndImages;

import java.util.ArrayList;

/**
 * The key-size grid. The stored size is marked; a tap stores the size and resizes the keyboard.
 */
public class KeyboardKeySizeAdapter extends RecyclerView.Adapter<GridViewHolder> {
    private final Context context;
    private final ArrayList<ResizingIDAndImages> list;
    private int selectedId;

    public KeyboardKeySizeAdapter(Context context, ArrayList<ResizingIDAndImages> list) {
        this.context = context;
        this.list = list;
        selectedId = PreferenceUtils.getInstance(context).getIntValue(Constants.KEYBOARD_SIZE, 1);
    }

    /**
     * The large and largest keys drop the third row's side spaces, so that its letter keys take that width too.
     */
    public static boolean isShowThirdRowSpace(int sizeId) {
        // KeyboardService.onCreate calls this with the stored id, so the choice made on this
        // screen still holds after the keyboard restarts.
        return sizeId < 4;
    }

    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(GridViewHolder holder, int position) {
        ResizingIDAndImages size = list.get(position);
        holder.image.setImageResource(size.getImageRes());
        holder.name.setText(size.getName());
        // Ids are compared rather than positions, so the list order need not follow the ids.
        holder.setMarked(size.getId() == selectedId);
        holder.itemView.setOnClickListener(view -> {
            selectedId = size.getId();
            // Written before the keyboard is resized, so a keyboard started later reads the same
            // size.
            PreferenceUtils.getInstance(context).setValue(Constants.KEYBOARD_SIZE, selectedId);
            notifyDataSetChanged();
            MyApplication app = (MyApplication) context.getApplicationContext();
            app.onUpdateKeyboardSize(selectedId, isShowThirdRowSpace(selectedId));
            app.invokeThemeClickListener(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
