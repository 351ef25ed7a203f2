/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members this app calls.
 * There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type { HEIGHT_100, HEIGHT_120 }

    /** A plain empty view: no ad ever loads here. */
    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
