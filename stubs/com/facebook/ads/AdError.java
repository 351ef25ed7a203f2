/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members this app calls.
 * There is no ad server here: every load reports "no fill" to its listener on the main thread. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001);
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
