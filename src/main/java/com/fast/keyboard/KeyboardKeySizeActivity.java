/*
 * Lets the user choose the keyboard key size from a two-column grid of size options. A fifth,
 * largest option appears only on larger screens. An ad rectangle is placed in a frame, using AdMob
 * when its status flag is set and the Facebook rectangle otherwise. A layout listener hides that
 * frame while the soft keyboard appears to be open. Item taps open the enable dialog through an
 * application-level callback while this keyboard is not selected.
 */
package com.fast.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.fast.keyboard.adapter.KeyboardKeySizeAdapter;
import com.fast.keyboard.listener.OnItemRecyclerViewClick;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.CustomEnableDialogClass;
import com.fast.keyboard.utils.ResizingIDAndImages;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class KeyboardKeySizeActivity extends AppCompatActivity {

    KeyboardKeySizeAdapter mAdapter;
    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    private ImageView showHideImage;
    private int keyboardCount = -1;
    FrameLayout frameLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_size);
        showHideImage = findViewById(R.id.showHideKeyboard);
        frameLayout = findViewById(R.id.framelayoutAds);
        // Same registration as on the fonts screen: if the cast or call throws, the screen loads
        // without the tap callback.
        try {
            MyApplication app = ((MyApplication) getApplicationContext());
            app.setOnItemRecyclerViewClick(new OnItemRecyclerViewClick() {
                @Override
                public void onItemClick(int position) {

                    if (!Constants.isKeyboardSelected(KeyboardKeySizeActivity.this)) {
                        CustomEnableDialogClass cdd = new CustomEnableDialogClass(KeyboardKeySizeActivity.this);
                        cdd.show();

                    }

                }
            });

        } catch (Exception ignored) {

        }


        mRecyclerView = findViewById(R.id.keyboard_size_recycler);

        ArrayList<ResizingIDAndImages> actionButtonsArrayList = new ArrayList<>();
        // The numbers 1 to 4, and 5 below, are the size IDs handed to the adapter alongside each
        // label and icon.
        actionButtonsArrayList.add(new ResizingIDAndImages(getString(R.string.size_default), 1, R.drawable.ic_default_size));
        actionButtonsArrayList.add(new ResizingIDAndImages(getString(R.string.size_small), 2, R.drawable.ic_small));
        actionButtonsArrayList.add(new ResizingIDAndImages(getString(R.string.size_medium), 3, R.drawable.ic_medium));
        actionButtonsArrayList.add(new ResizingIDAndImages(getString(R.string.size_large), 4, R.drawable.ic_large));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Both limits are in raw pixels. For example, a 480×800 screen gets only four options,
        // while 1080×2340 gets all five.
        if(displayMetrics.widthPixels > 500 && displayMetrics.heightPixels > 500) {
            actionButtonsArrayList.add(new ResizingIDAndImages(getString(R.string.size_largest), 5, R.drawable.ic_largest));

        }
        mAdapter = new KeyboardKeySizeAdapter(this, actionButtonsArrayList);

        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
        // AdMob takes precedence. The Facebook rectangle is tried only when AdMob's flag is off,
        // and when both flags are off the frame receives nothing.
        if(Constants.getAdIds(this).isAdmob_status()) {
            loadAdmobBanner();
        } else if(Constants.getAdIds(this).isFacebook_status()){
            loadRectangleBannerFacebook();
        }
        final View activityRootView = findViewById(R.id.sample_main_layout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The difference is the space the root view has that the activity layout
                        // does not, which grows when the soft keyboard takes screen height. This
                        // runs on every layout pass, so the ad frame follows the keyboard.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                        // With density 2.0 the threshold is 800 px. A root of 2000 px over a
                        // layout of 1100 px gives 900, which hides the ad.
                        if (heightDiff > dpToPx(400)) { // if more than 400 dp, it's probably a keyboard...
                            frameLayout.setVisibility(View.GONE);
                        }
                        else {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
    /**
     * Uses the system density, not this activity's resources, and truncates. For example, 400 dp
     * at density 2.75 gives exactly 1100 px, and at 1.33 it gives 532.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void loadAdmobBanner() {
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // Clearing the frame first leaves this banner as its only child.
        frameLayout.removeAllViews();
        frameLayout.addView(mAdView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBanner);
    }

    private void loadRectangleBannerFacebook() {
        // Skipped entirely without a configured ID. Unlike the AdMob path, the frame is not
        // cleared here.
        if(Constants.getAdIds(this).getFb_rectangle_banner_id() != null) {
            final com.facebook.ads.AdView adView;

            adView = new com.facebook.ads.AdView(this, Constants.getAdIds(this).getFb_rectangle_banner_id(), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);



            // Create an ad listener to get notified when the ad is loaded.
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The view is added only once the ad has loaded, so an error leaves the frame
                    // empty.
                    frameLayout.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

// Request an ad
            adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
        }
    }

    public void openHideKeyboard(View view) {
        // Same alternation as the fonts screen: the first tap (count 0) takes the hide branch, and
        // later taps alternate between branches regardless of the keyboard's actual state.
        keyboardCount++;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if(keyboardCount % 2 == 0) {
                showHideImage.setImageResource(R.drawable.ic_hide);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                showHideImage.setImageResource(R.drawable.ic_show);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
    }

}
