/*
 * Feeds the image slider from a list of Theme slides, giving each one a full-size, center-cropped
 * ImageView. Binding asks MySingleTon to load the slide's background and sets the result as the
 * view's bitmap. A tap reports the slide's type through the same ThemeCategoryClickListener that
 * the category row uses.
 */
package com.fast.keyboard.onlinethames.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fast.keyboard.model.Theme;
import com.fast.keyboard.onlinethames.listners.ThemeCategoryClickListener;
import com.fast.keyboard.utils.MySingleTon;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;

/**
 * The slides of the themes screen: each shows its background; a tap asks for the themes of its type.
 */
public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private final Context context;
    private final ArrayList<Theme> list;
    private final ThemeCategoryClickListener listener;

    public SliderAdapterExample(Context context, ArrayList<Theme> list, ThemeCategoryClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        ImageView image = new ImageView(context);
        // Center-crop fills the whole slide and cuts off the image's overflow instead of leaving
        // bars.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SliderAdapterVH(image);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {
        Theme slide = list.get(position);
        MySingleTon.getInstance(context).loadImage(slide.getBackground(), ((ImageView) viewHolder.itemView)::setImageBitmap);
        // Slides and category items share one listener, so tapping a slide acts like tapping a
        // category of the same type.
        viewHolder.itemView.setOnClickListener(view -> listener.onCategoryClick(slide.getType()));
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        SliderAdapterVH(View itemView) {
            super(itemView);
        }
    }
}
