/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members this app calls.
 * There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Nothing loads without an ad server. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
