/*
 * Home screen of the app. It fades in, starts ad loading, asks for microphone permission, and
 * lists the app's sections in a three-column grid built from Constants.GetThumbnailArray. A button
 * opens the system keyboard picker. A native banner ad is loaded only when its ID is configured.
 * Back shows an ad through AdsClass and then asks for confirmation before the activity finishes.
 */
package com.fast.keyboard;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.fast.keyboard.adapter.HomeAdapter;
import com.fast.keyboard.utils.AdsClass;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.HomeIcon;

import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity  {

    private ArrayList<HomeIcon> list;
    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    ImageView imgKeyboardChange;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Sets the fade animations for the transition into this activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_home);
        // Ad loading through the shared AdsClass singleton starts at creation. onBackPressed later
        // calls the same singleton's showInterstitialOnetime.
        AdsClass.getInstance().loadAd(this);

        adContainerView = findViewById(R.id.banner_container);

        // The microphone permission is requested on every creation, with request code 100.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECORD_AUDIO}, 100);


        imgKeyboardChange = findViewById(R.id.imgKeyboardChange);
        imgKeyboardChange.setColorFilter(getResources().getColor(R.color.colorAccent));
        list = Constants.GetThumbnailArray(this);

        mRecyclerView = findViewById(R.id.home_recycler);
        // The list from GetThumbnailArray goes to the adapter unchanged, three items per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));


        // The adapter receives the application context rather than this activity.
        mAdapter = new HomeAdapter(getApplicationContext(), list);

        mRecyclerView.setAdapter(mAdapter);

        imgKeyboardChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Lets the user switch the active keyboard. The call is skipped if the input
                    // method service is unavailable.
                    imm.showInputMethodPicker();
                }
            }
        });

        // No native banner is requested without a configured ID, so the container stays empty.
        if(Constants.getAdIds(this).getFb_native_banner_id() != null) {
            loadNativeadBannerFacebook();
        }

    }


    /**
     * Builds a native banner for the configured ID and requests it. On success, the listener
     * renders it at the 120 height type into adContainerView. Errors are only logged, so a failed
     * load leaves the container blank.
     */
    private void loadNativeadBannerFacebook() {
        final NativeBannerAd nativeAd = new NativeBannerAd(this, Constants.getAdIds(this).getFb_native_banner_id());
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("TAG", "onError: "+adError.getErrorCode() );
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Rendering waits for onAdLoaded, because the view is built from the loaded ad's
                // data.
                View adView = NativeBannerAdView.render(HomeActivity.this, nativeAd, NativeBannerAdView.Type.HEIGHT_120);
                adContainerView.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
// Request an ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen on its own. Only the Yes button in
        // the exit dialog calls finish.
        AdsClass.getInstance().showInterstitialOnetime(this);
        exitByBackKey();

    }


    protected void exitByBackKey() {

        // Yes finishes the activity. No has an empty handler, so the dialog just dismisses and the
        // screen stays.
        AlertDialog alertbox = new AlertDialog.Builder(this)
                .setMessage("Do you want to exit application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        finish();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();

    }
}
