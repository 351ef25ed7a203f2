/* Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members this app
 * calls. There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public static final int ERROR_CODE_NO_FILL = 3;

    public void onAdFailedToLoad(int errorCode) {
    }
}
