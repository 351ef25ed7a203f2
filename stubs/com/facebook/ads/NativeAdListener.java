/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members this app calls.
 * There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
