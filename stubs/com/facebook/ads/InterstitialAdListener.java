/*
 * Stand-in for the Facebook Audience Network SDK (an ad network, not served here): only the
 * members the app calls. No ad is ever served and the network never finishes initialising.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
