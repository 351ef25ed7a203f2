/*
 * Keeps at most one loaded interstitial, AdMob's or Facebook's, in a shared instance for the
 * screens. loadAd reads the stored ad ids, drops any earlier ad and starts loading the chosen
 * network's ad. Both show methods go through show, which shows whichever ad has finished loading.
 * loadAd has to run before a show call, or show finds nothing and returns false.
 */
package com.fast.keyboard.utils;

import android.app.Activity;

import com.fast.keyboard.model.AdsIds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The screens' interstitial: AdMob's when its flag is on, else Facebook's when that flag is on, else none.
 */
public class AdsClass {
    private static AdsClass instance;
    /**
     * Static, so it spans every instance; it turns true only when show reports an ad shown, so a
     * call made before any ad has loaded leaves it false and a later call can still show one.
     */
    private static boolean shownOnce;
    private InterstitialAd admobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    public static synchronized AdsClass getInstance() {
        if (instance == null) {
            instance = new AdsClass();
        }
        return instance;
    }

    public void loadAd(Activity activity) {
        AdsIds adsIds = Constants.getAdIds(activity);
        // Clearing both first means a load with both flags off leaves nothing to show, and when
        // both flags are on only AdMob's ad is built.
        admobInterstitial = null;
        facebookInterstitial = null;
        if (adsIds.isAdmob_status()) {
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(adsIds.getInterstitial_id());
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (adsIds.isFacebook_status()) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adsIds.getFb_interstitial_id());
            facebookInterstitial.loadAd();
        }
    }

    public void showInterstitial(Activity activity) {
        show();
    }

    /**
     * Shows the interstitial only if none has been shown by this call since the app started.
     */
    public void showInterstitialOnetime(Activity activity) {
        if (!shownOnce) {
            shownOnce = show();
        }
    }

    private boolean show() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
            return true;
        }
        // AdMob's show returns nothing, so a loaded AdMob ad counts as shown; for Facebook the
        // result of its own show call is passed back.
        return facebookInterstitial != null && facebookInterstitial.isAdLoaded() && facebookInterstitial.show();
    }
}
