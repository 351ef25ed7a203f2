/*
 * Builds the keyboard settings screen. Each switch and seekbar is loaded from PreferenceUtils, and
 * user changes are written back to the same keys and followed by a call to the application's
 * onUpdateKeyboardSettings. Switch states are set before their listeners are attached, so loading
 * saved values never triggers a write or a notification. Seekbar values are saved only when a drag
 * ends, through one listener shared by both bars that tells them apart by view id. A single banner
 * ad goes into a frame on the screen, AdMob when enabled and otherwise Facebook.
 */
package com.fast.keyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.PreferenceUtils;
import com.google.android.gms.ads.AdRequest;

public class SettingsActivity extends AppCompatActivity {

    Switch mSuggesstionSwitch, mSoundSwitch, mVibrationSwitch, mKeyPreviewSwitch;
    SeekBar mSoundSeekbar, mVibrationSeekbar;
    LinearLayout mSoundSeekbarLayout, mVibrationSeekbarLayout, mSoundVibrationLayout;
    LinearLayout privacy_policy;
    TextView mSoundSeekValue, mVibrationSeekValue;
    ImageView mSoundVibrationArrow;
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The frame that receives the banner view from either ad loader.
        frameLayout = findViewById(R.id.framelayoutAds);
        mSoundVibrationLayout = findViewById(R.id.idLayoutsoundvibration);
        mSoundVibrationArrow = findViewById(R.id.idsoundText);
        privacy_policy = findViewById(R.id.privacy_policy);
        imgPrivicy = findViewById(R.id.imgPrivicy);
        imgPrivicy.setColorFilter(getResources().getColor(R.color.colorSettingIcon));
        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the policy page in whatever app handles web links; if none is
                    // installed the exception is caught and the tap does nothing.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://policy.example/privacy-policy.html"));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SettingsActivity.this.startActivity(i);
                } catch (ActivityNotFoundException e) {

                }
            }
        });
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());
        mSuggesstionSwitch = findViewById(R.id.switch_show_suggestions);
        // Suggestions default to on when the key has never been saved.
        boolean isSuggestionSwitchOn = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(
                Constants.SUGGESTIONS_KEY, true);
        // Set before the listener below is attached, so restoring the saved value does not write
        // it back or call app.
        mSuggesstionSwitch.setChecked(isSuggestionSwitchOn);
        mSuggesstionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.getInstance(this).setValue(Constants.SUGGESTIONS_KEY, true);
            } else {
                PreferenceUtils.getInstance(this).setValue(Constants.SUGGESTIONS_KEY, false);
            }
            // Notifies the application only after the new value is stored.
            app.onUpdateKeyboardSettings();
        });
        findViewById(R.id.layout_help).setOnClickListener(view -> {
            Intent instructionIntent = new Intent(getApplicationContext(), InfoActivity.class);
            startActivity(instructionIntent);
        });
        findViewById(R.id.layout_sound_vibration).setOnClickListener(view -> {
            // The layout's current visibility decides the toggle; the arrow turns 90 degrees while
            // the section is open and back to 0 when closed.
            if (mSoundVibrationLayout.getVisibility() == View.GONE) {
                mSoundVibrationLayout.setVisibility(View.VISIBLE);
                mSoundVibrationArrow.setRotation(90);
            } else {
                mSoundVibrationLayout.setVisibility(View.GONE);
                mSoundVibrationArrow.setRotation(0);
            }
        });
        try {
            // Listeners set above only run on user input after onCreate returns, so app is
            // assigned by the time they use it.
            app = (MyApplication) this.getApplicationContext();
        } catch (Exception e) {
        }
        mSoundSeekbarLayout = findViewById(R.id.layout_sound_seekbar);
        mVibrationSeekbarLayout = findViewById(R.id.layout_vibration_seekbar);
        mSoundSwitch = findViewById(R.id.switch_sound);
        mVibrationSwitch = findViewById(R.id.switch_vibration);
        mSoundSeekbar = findViewById(R.id.sound_seekbar);
        mVibrationSeekbar = findViewById(R.id.vibration_seekbar);
        mKeyPreviewSwitch = findViewById(R.id.switch_keypreview);
        // Key preview defaults to on when nothing is saved.
        if (PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.KEY_PREVIEW, true))
            mKeyPreviewSwitch.setChecked(true);
        else
            mKeyPreviewSwitch.setChecked(false);
        // Sound is stored as a fraction and the bar holds it times 100, so a saved 0.4 shows as
        // progress 40; the default 5.0f becomes 500, which the seekbar clamps to its maximum if
        // that is lower.
        float currentSoundAmount = PreferenceUtils.getInstance(this).getFloatValue(Constants.SOUND_AMOUNT_KEY, 5.0f);
        currentSoundAmount = currentSoundAmount * 100;
        mSoundSeekbar.setProgress((int) currentSoundAmount);
        // Vibration strength is stored as the raw progress value, with no scaling.
        mVibrationSeekbar.setProgress(PreferenceUtils.getInstance(this).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT));
        mSoundSeekValue = findViewById(R.id.tv_sound_val);
        mVibrationSeekValue = findViewById(R.id.tv_vibration_val);
        // Vibration and sound are off by default, and each strength bar is shown only while its
        // switch is on.
        if (PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, false)) {
            mVibrationSwitch.setChecked(true);
            mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
        } else {
            mVibrationSwitch.setChecked(false);
            mVibrationSeekbarLayout.setVisibility(View.GONE);
        }
        if (PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, false)) {
            mSoundSwitch.setChecked(true);
            mSoundSeekbarLayout.setVisibility(View.VISIBLE);
        } else {
            mSoundSwitch.setChecked(false);
            mSoundSeekbarLayout.setVisibility(View.GONE);
        }
        // One listener serves both bars; it acts only in onStopTrackingTouch.
        mSoundSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mVibrationSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Showing or hiding the bar here keeps its visibility in step with the switch, as the load
        // above did at start.
        mSoundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.SOUND_KEY, true);
                mSoundSeekbarLayout.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.SOUND_KEY, false);
                mSoundSeekbarLayout.setVisibility(View.GONE);
            }
            app.onUpdateKeyboardSettings();
        });
        mVibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.VIBRATION_KEY, true);
                mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
            } else {
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.VIBRATION_KEY, false);
                mVibrationSeekbarLayout.setVisibility(View.GONE);
            }
            app.onUpdateKeyboardSettings();
        });
        mKeyPreviewSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PreferenceUtils.getInstance(this).setValue(Constants.KEY_PREVIEW, true);
            } else {
                PreferenceUtils.getInstance(this).setValue(Constants.KEY_PREVIEW, false);
            }
            app.onUpdateKeyboardSettings();
        });
        findViewById(R.id.back_btn).setOnClickListener(view -> onBackPressed());

        // AdMob wins when both flags are set; with neither set the frame stays empty.
        if (Constants.getAdIds(this).isAdmob_status()) {
            loadAdmobBanner();
        } else if (Constants.getAdIds(this).isFacebook_status()) {
            loadRectangleBannerFacebook();
        }
    }

    /**
     * Creates a medium-rectangle AdMob banner and puts it in the frame at once, before the request
     * finishes, replacing anything already there.
     */
    private void loadAdmobBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
        adView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The per-tick and touch-start callbacks are empty, so dragging changes nothing until the
     * finger lifts.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Dispatches on view id because this listener is shared by both bars.
            switch (seekBar.getId()) {
                case R.id.vibration_seekbar:
                    // Progress doubles as milliseconds: a bar at 30 stores 30 and vibrates for 30
                    // ms as a preview.
                    int vibrationProgress = seekBar.getProgress();
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.VIBRATION_AMOUNT_KEY, vibrationProgress);
                    // Short vibration so the user feels the chosen strength
                    Vibrator v = (Vibrator) SettingsActivity.this.getSystemService(VIBRATOR_SERVICE);
                    v.vibrate(vibrationProgress);
                    app.onUpdateKeyboardSettings();
                    break;
                case R.id.sound_seekbar:
                    AudioManager audioManager = (AudioManager) SettingsActivity.this.getSystemService(AUDIO_SERVICE);
                    // Maps progress back to the stored fraction, e.g. 40 becomes 0.4, the inverse
                    // of the scaling in onCreate; the click preview plays at that volume.
                    float volume = ((float) seekBar.getProgress()) / 100;
                    PreferenceUtils.getInstance(SettingsActivity.this).setValue(Constants.SOUND_AMOUNT_KEY, volume);
                    if (audioManager != null) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, volume);
                    }
                    app.onUpdateKeyboardSettings();
                    break;
                default:
            }
        }
    };

    /**
     * Assigned in onCreate; every listener that reports a settings change uses it.
     */
    MyApplication app;
    ImageView imgPrivicy;

    /**
     * Closes the screen directly through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * The Facebook banner is skipped entirely when no rectangle id is configured. Its view is
     * added to the frame only in onAdLoaded, so a failed load leaves the frame unchanged.
     */
    private void loadRectangleBannerFacebook() {
        if (Constants.getAdIds(this).getFb_rectangle_banner_id() != null) {
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, Constants.getAdIds(this).getFb_rectangle_banner_id(),
                    com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
            com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            com.facebook.ads.AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
            adView.loadAd(loadAdConfig);
        }
    }

}
