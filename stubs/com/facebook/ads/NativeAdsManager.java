/*
 * Stand-in for the Facebook Audience Network SDK (an ad network, not served here): only the
 * members the app calls. No ad is ever served and the network never finishes initialising.
 */
package com.facebook.ads;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError adError);
    }
}
