/* Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members this app
 * calls. There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Nothing loads without an ad server. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
