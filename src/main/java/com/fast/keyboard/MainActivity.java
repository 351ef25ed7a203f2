/*
 * Setup screen that walks the user through enabling this app's keyboard in system settings and
 * then choosing it as the default input method. onCreate builds the views, picks one native ad
 * network and calls checkEnable. checkEnable reads the system's default and enabled input methods
 * to decide which button is active and which hand hint bounces, and opens HomeActivity at once if
 * this keyboard is already the default. While the screen is resumed, myReceiver listens for
 * input-method changes. When this keyboard becomes the default, it sets isSuccessfully, shows a
 * success dialog and, two seconds later, opens KeyboardTypeActivity.
 */
package com.fast.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.fast.keyboard.facebook.AudienceNetworkInitializeHelper;
import com.fast.keyboard.utils.AdsClass;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.CustomDialogClass;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;

import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    /*************
     * NATIVE BANNER
     ************/
    FrameLayout bannerContainer;
    /*************
     * ADMOB
     ************/
    TemplateView template;

    Button mSelectBtn, mEnableBtn;
    ImageView imgHandEnable, imgHandSelect;
    Handler handler;

    /**
     * Only myReceiver sets this to true, once this keyboard is the default. After that the click
     * handlers move forward instead of opening settings, and onResume stops re-running
     * checkEnable.
     */
    private Boolean isSuccessfully = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Locks the screen to portrait. On Android O and later, the sensor variant also allows
        // upside-down portrait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_main);

        /*************
         * NATIVE BANNER
         ************/
        bannerContainer = findViewById(R.id.banner_container);
        /*************
         * ADMOB
         ************/
        template = findViewById(R.id.my_template);

        mSelectBtn = findViewById(R.id.btn_select);
        mEnableBtn = findViewById(R.id.btn_enable);
        imgHandEnable = findViewById(R.id.imgHandEnable);
        imgHandSelect = findViewById(R.id.imgHandSelect);
        imgHandSelect.setVisibility(View.INVISIBLE);
        imgHandEnable.setVisibility(View.VISIBLE);
        // Starts in the first step: the hand hint points at the enable button until checkEnable
        // finds the keyboard enabled.
        imgHandEnable.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
        checkEnable();

        handler = new Handler();
        // AdMob wins when both flags are on; with both off, neither native ad is requested and
        // both containers stay as laid out.
        if (Constants.getAdIds(this).isAdmob_status()) {
            loadNativeAd();
        } else if (Constants.getAdIds(this).isFacebook_status()) {
            loadNativeBannerFacebook();
        }

        // The receiver later calls showInterstitial on this same singleton, after the keyboard has
        // been chosen.
        AdsClass.getInstance().loadAd(this);

        // onResume runs checkEnable after onCreate, so whenever the keyboard is not yet default,
        // checkEnable replaces both of the listeners set here with its own.
        mSelectBtn.setOnClickListener(v -> {
            if (isSuccessfully){
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                finish();
            } else {
                try {
                    // Starting the settings screen can throw if no activity handles the action;
                    // the error is logged and the screen stays as it is.
                    startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        });

        mEnableBtn.setOnClickListener(v -> {
            if (!isInputEnabled()) {
                // Request code 100 is the one onActivityResult reacts to, so the screen is
                // re-checked when the user returns from settings.
                startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 100);
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // When the keyboard is already enabled, the system picker lets the user make it
                // the default; that choice is broadcast to myReceiver.
                imm.showInputMethodPicker();
            }
        });

    }

    /**
     * Requests a native banner and, only once it loads, renders it at the 100-high banner type
     * into bannerContainer. Errors are ignored, so a failed load leaves the container as laid out.
     */
    private void loadNativeBannerFacebook() {
        AudienceNetworkInitializeHelper.initialize(this);

        final NativeBannerAd nativeAd = new NativeBannerAd(this, Constants.getAdIds(this).getFb_native_banner_id());
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) { /*Nothing to do*/
            }

            @Override
            public void onError(Ad ad, AdError error) { /*Nothing to do*/
            }

            @Override
            public void onAdLoaded(Ad ad) {
                View adView = NativeBannerAdView.render(MainActivity.this, nativeAd, NativeBannerAdView.Type.HEIGHT_100);
                // Clearing first keeps a single ad view in the container if a load is delivered
                // more than once.
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) { /*Nothing to do*/
            }

            @Override
            public void onLoggingImpression(Ad ad) { /*Nothing to do*/
            }
        };
        NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();

        nativeAd.loadAd(loadAdConfig);
    }

    /**
     * Moves the screen into one of three states. If this keyboard is the default, it goes straight
     * to HomeActivity. If it is enabled but not default, the select step is shown. If no
     * InputMethodManager is available, the enable step is shown. Whenever the keyboard is not
     * default, it also installs new click handlers on both buttons.
     */
    private void checkEnable() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The default input method is stored as a component id, so a value such as
        // "com.fast.keyboard/..." contains the package name "com.fast.keyboard" and counts as a
        // match.
        if (Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD)
                .contains(this.getPackageName())) {
            imgHandSelect.clearAnimation();
            imgHandSelect.setVisibility(View.INVISIBLE);
            mEnableBtn.setVisibility(View.VISIBLE);
            mEnableBtn.setText("Done");
            mEnableBtn.setEnabled(true);
            mSelectBtn.setVisibility(View.GONE);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            if (imeManager != null) {
                List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
                boolean enabled = false;
                String id = getPackageName();
                // The loop has no break, so enabled ends true if any enabled input method belongs
                // to this package, and stays false for an empty list.
                for (InputMethodInfo input : mInputMethodProperties) {
                    if (input.getPackageName().equals(id)) {
                        enabled = true;
                    }
                }
                // If the keyboard is not yet enabled, nothing is changed here and the enable step
                // set up by onCreate stays in place.
                if (enabled) {

                    mEnableBtn.setVisibility(View.VISIBLE);
                    mEnableBtn.setAlpha(0.5f);
                    mEnableBtn.setEnabled(false);


                    imgHandEnable.clearAnimation();
                    imgHandEnable.setVisibility(View.INVISIBLE);
                    imgHandSelect.setVisibility(View.VISIBLE);
                    imgHandSelect.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce));
                    mSelectBtn.setVisibility(View.VISIBLE);
                    mSelectBtn.setAlpha(1f);
                    mSelectBtn.setEnabled(true);
                }
            } else {
                mEnableBtn.setVisibility(View.VISIBLE);
                mEnableBtn.setAlpha(1f);
                imgHandEnable.setVisibility(View.VISIBLE);
                imgHandEnable.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.bounce));
                imgHandSelect.setVisibility(View.INVISIBLE);
                mEnableBtn.setEnabled(true);
                mSelectBtn.setVisibility(View.VISIBLE);
                mSelectBtn.setEnabled(false);
                mSelectBtn.setAlpha(0.5f);
            }

            // With isSuccessfully still false, this opens settings with request code 0, which
            // onActivityResult ignores; the screen is re-checked by onResume instead.
            mEnableBtn.setOnClickListener(v -> {
                if (isSuccessfully) {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                } else {
                    try {
                        startActivityForResult(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The picker is shown only once the keyboard is enabled, since an input method that is
            // not enabled would not appear in it.
            mSelectBtn.setOnClickListener(v -> {
                if (isInputEnabled()){
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(MainActivity.this, "Please enable keyboard first", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Scans the enabled input methods in order and returns true at the first one whose id contains
     * this package name. It returns false for an empty list.
     */
    public boolean isInputEnabled() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();

        int N = mInputMethodProperties.size();

        for (int i = 0; i <N; i++) {
            InputMethodInfo imi = mInputMethodProperties.get(i);
            if (imi.getId().contains(getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requests one AdMob native ad and shows it in the template view with a white background.
     * Failures are ignored, so the template keeps its layout visibility.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, Constants.getAdIds(this).getNative_id());
        builder.forUnifiedNativeAd(unifiedNativeAd -> {
            NativeTemplateStyle styles = new
                    NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(MainActivity.this.getResources().getColor(R.color.white))).build();
            // The template is made visible only here, when an ad has actually arrived.
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(unifiedNativeAd);
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable button in onCreate uses code 100; results for code 0 fall through
        // without a re-check.
        if (requestCode == 100) {
            checkEnable();
        }
    }

    /**
     * Reacts only to input-method-changed broadcasts. If this keyboard is now the default, the
     * screen switches to its done state and moves on after a delay. Otherwise the activity
     * restarts itself, so checkEnable runs again on fresh views.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    if (Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains(getPackageName())) {
                        isSuccessfully = true;
                        imgHandSelect.clearAnimation();
                        imgHandSelect.setVisibility(View.INVISIBLE);
                        mEnableBtn.setVisibility(View.VISIBLE);
                        mEnableBtn.setText("Done");
                        mEnableBtn.setEnabled(true);
                        mSelectBtn.setVisibility(View.GONE);

                        /********* SUCCESSFULLY DIALOG ************/
                        CustomDialogClass cdd = new CustomDialogClass(MainActivity.this);
                        cdd.setCancelable(false);
                        Objects.requireNonNull(cdd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cdd.show();

                        // The dialog stays up for 2000 ms. Then it is closed, KeyboardTypeActivity
                        // is started with "back" set to false, the interstitial is shown and this
                        // screen finishes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cdd.hide();
                                cdd.cancel();
                                Intent intent = new Intent(getApplicationContext(), KeyboardTypeActivity.class);
                                // A non-activity context is used to start the activity, which
                                // requires the new-task flag.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("back", false);
                                startActivity(intent);
                                // INTERSTITIAL
                                AdsClass.getInstance().showInterstitial(MainActivity.this);
                                finish();
                            }
                        }, 2000);
                        /********* END ************/
                    } else {
                        // finish is called first, and the new instance then rebuilds the screen
                        // from the current input-method state.
                        finish();
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        // This is registered on resume so keyboard changes made in the picker reach myReceiver.
        // onPause unregisters it, so it is registered once and heard only while on screen.
        registerReceiver(myReceiver, filter);
        // After success, checkEnable would see the keyboard as default and open HomeActivity while
        // the success dialog is still pending.
        if (!isSuccessfully) {
            checkEnable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver is never
        // registered twice.
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            try {
                //unregisterReceiver
                if (myReceiver != null) {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, as it is once onPause has run. Nulling the field prevents a
                    // second attempt.
                    unregisterReceiver(myReceiver);
                }
                myReceiver = null;

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

}
