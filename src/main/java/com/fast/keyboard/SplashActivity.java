/*
 * Shows a splash screen for five seconds, then opens HomeActivity when this app's keyboard is the
 * default input method and MainActivity otherwise, closing itself in both cases. The
 * default-keyboard setting is read once in onCreate, before the delay starts. Meanwhile it
 * connects to the Play install referrer service, and the result arrives asynchronously in
 * onInstallReferrerSetupFinished, which logs the outcome and reads the referrer.
 */
package com.fast.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.fast.keyboard.utils.Constants;
import com.fast.keyboard.utils.PreferenceUtils;

public class SplashActivity extends AppCompatActivity implements InstallReferrerStateListener {

    Handler handler;
    /**
     * Delay in milliseconds before routing, 5 * 1000 = 5000.
     */
    private final int SPLASH_TIMEOUT = 5 * 1000;
    private String TAG = "SPLASH_ACTIVITY";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_splash);
        // The connection is asynchronous, and this activity is the listener that receives the
        // setup result.
        mReferrerClient = InstallReferrerClient.newBuilder(this).build();
        mReferrerClient.startConnection(this);
        // Android stores the default keyboard as a flattened component name that starts with its
        // package, so containing this package name means this app's keyboard is selected; a null
        // value routes to MainActivity.
        final String defaultInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        handler = new Handler();
        handler.postDelayed(() -> {
            // Clears FROM_KEYBOARD on every launch through the splash, before routing.
            PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.FROM_KEYBOARD, false);
            if (defaultInputMethod != null && defaultInputMethod.contains(getPackageName())) {
                Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(homeIntent);
                finish();
            } else {
                Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
            }
            finish();
        }, SPLASH_TIMEOUT);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets a static flag shared with FontsSelectionActivity each time the splash comes to
        // the front.
        FontsSelectionActivity.checkFonts = false;
    }

    /** Leaving before the delay ends cancels the routing, so nothing opens after the user left. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    InstallReferrerClient mReferrerClient;

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        switch (responseCode) {
            // On success the referrer details are read and then the connection is closed.
            case InstallReferrerClient.InstallReferrerResponse.OK:
                try {
                    Log.v(TAG, "InstallReferrer conneceted");
                    mReferrerClient.getInstallReferrer();
                    mReferrerClient.endConnection();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                //API not available on the current Play Store app
                Log.w(TAG, "InstallReferrer not supported");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                //Connection could not be established
                Log.w(TAG, "Unable to connect to the service");
                break;
            default:
                Log.w(TAG, "responseCode not found.");
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {

    }

}
