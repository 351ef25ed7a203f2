/* Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: only the members this app
 * calls. There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
