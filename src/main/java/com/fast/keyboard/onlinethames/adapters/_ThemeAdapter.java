/*
 * Shows a category's items in one list that mixes Theme and UnifiedNativeAd objects, choosing the
 * view type by class. Ads are rendered in a TemplateView; themes use the shared grid item, with
 * the name set and the thumbnail loaded through MySingleTon. A tap on a theme stores its
 * background string, calls MyApplication to update the keyboard's theme, and reports the tapped
 * position.
 */
package com.fast.keyboard.onlinethames.adapters;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.keyboard.MyApplication;
import com.fast.keyboard.adapter.GridViewHolder;
import com.fast.keyboard.model.Theme;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.MySingleTon;
import com.fast.keyboard.utils.PreferenceUtils;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

/**
 * The themes of a category, with native ads among them. A tap on a theme stores its background and tells the
 * keyboard.
 */
public class _ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_THEME = 0;
    private static final int TYPE_AD = 1;
    private final Activity activity;
    /**
     * Elements must be Theme or UnifiedNativeAd objects; any other object is cast to Theme on bind
     * and throws ClassCastException.
     */
    private final ArrayList<Object> list;

    public _ThemeAdapter(Activity activity, ArrayList<Object> list, int type, FragmentManager fragmentManager) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Every element that is not an ad is treated as a theme.
        return list.get(position) instanceof UnifiedNativeAd ? TYPE_AD : TYPE_THEME;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new RecyclerView.ViewHolder(new TemplateView(activity, null)) {
            };
        }
        return new GridViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's own type, set when it was created, picks the branch, so an ad is never
        // bound into a grid holder.
        if (viewHolder.getItemViewType() == TYPE_AD) {
            ((TemplateView) viewHolder.itemView).setNativeAd((UnifiedNativeAd) list.get(position));
            return;
        }
        Theme theme = (Theme) list.get(position);
        GridViewHolder holder = (GridViewHolder) viewHolder;
        holder.name.setText(theme.getThemeName());
        MySingleTon.getInstance(activity).loadImage(theme.getImgPath(), holder.image::setImageBitmap);
        holder.itemView.setOnClickListener(view -> {
            // The background is stored before MyApplication is called, so KeyboardService, which
            // reads THEME_BACKGROUND from preferences, finds the new value.
            PreferenceUtils.getInstance(activity).setValue(Constants.THEME_BACKGROUND, theme.getBackground());
            MyApplication app = (MyApplication) activity.getApplicationContext();
            app.onUpdateTheme();
            // The position counts ad rows too, so it indexes the mixed list, not the themes alone.
            app.invokeThemeClickListener(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
