/*
 * Stand-in for the Facebook Audience Network SDK (an ad network, not served here): only the
 * members the app calls. No ad is ever served and the network never finishes initialising.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A load ends with a no-fill error to the config's listener, so an ad of this stand-in is never loaded. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        final InterstitialAdListener listener = ((InterstitialLoadConfigBuilder) config).listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(InterstitialAd.this, new AdError(1001, "No Fill"));
                }
            });
        }
    }

    /**
     * Always false in this stub, while the real SDK returns true once a load has succeeded.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public InterstitialLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialLoadConfigBuilder();
    }

    public void destroy() {
    }

    public interface InterstitialLoadAdConfig {
    }

    public static class InterstitialLoadConfigBuilder implements InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
