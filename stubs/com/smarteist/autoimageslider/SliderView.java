/* Stand-in for the auto image slider library (com.smarteist.autoimageslider), which no registry here serves:
 * only the members this app calls. */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/** Shows the adapter's slides one at a time; once auto cycling starts, it moves on every few seconds. */
public class SliderView extends FrameLayout {
    public static final long AUTO_CYCLE_DELAY = 4000;
    private SliderViewAdapter adapter;
    private int currentPosition;
    private IndicatorAnimationType indicatorAnimation;
    private SliderAnimations transformAnimation;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                showSlide((currentPosition + 1) % adapter.getCount());
            }
            postDelayed(this, AUTO_CYCLE_DELAY);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        if (adapter.getCount() > 0) {
            showSlide(0);
        }
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, AUTO_CYCLE_DELAY);
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        this.indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.transformAnimation = animation;
    }

    @SuppressWarnings("unchecked")
    private void showSlide(int position) {
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        removeAllViews();
        addView(holder.itemView);
        currentPosition = position;
    }
}
