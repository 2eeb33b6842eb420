/*
 * Stand-in for the Google Mobile Ads SDK (an ad network, not served here): only the members the
 * app calls. No ad is ever served: every load reports "no fill" to its callback, later, on the
 * main looper, as the SDK reports a failed request.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load of this stand-in reports. */
    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
    }
}
