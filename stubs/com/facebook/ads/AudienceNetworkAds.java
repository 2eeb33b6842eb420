/*
 * Stand-in for the Facebook Audience Network SDK (an ad network, not served here): only the
 * members the app calls. No ad is ever served and the network never finishes initialising.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInitialized(Context context) {
        return false;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
    }

    /** The network is absent, so initialising does nothing and the listener is never called. */
    public static class InitSettingsBuilder {
        public InitSettingsBuilder withInitListener(InitListener listener) {
            return this;
        }

        public void initialize() {
        }
    }
}
