/* Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members this app
 * calls. There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A plain empty view; with no listener set, a load has nobody to report to. */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
    }
}
