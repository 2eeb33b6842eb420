/*
 * Stand-in for the Google Mobile Ads SDK (an ad network, not served here): only the members the
 * app calls. No ad is ever served: every load reports "no fill" to its callback, later, on the
 * main looper, as the SDK reports a failed request.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** The app builds native loaders but never starts one, so a loader is never loading. */
public class AdLoader {
    AdLoader() {
    }

    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /**
         * The builder's listener and options are dropped; the SDK's loader uses them when it
         * loads.
         */
        public AdLoader build() {
            return new AdLoader();
        }
    }
}
