/*
 * Stand-in for the Google Mobile Ads SDK (an ad network, not served here): only the members the
 * app calls. No ad is ever served: every load reports "no fill" to its callback, later, on the
 * main looper, as the SDK reports a failed request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
