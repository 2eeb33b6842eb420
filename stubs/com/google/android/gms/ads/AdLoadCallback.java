/*
 * Stand-in for the Google Mobile Ads SDK (an ad network, not served here): only the members the
 * app calls. No ad is ever served: every load reports "no fill" to its callback, later, on the
 * main looper, as the SDK reports a failed request.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** How every load of this stand-in ends: a no-fill error, posted to the main looper. */
    public static void reportNoFill(final AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
