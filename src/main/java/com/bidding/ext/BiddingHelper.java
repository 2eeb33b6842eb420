package com.bidding.ext;

import android.app.Activity;

/**
 * Lifecycle hooks of the ad bidding layer for the screens that show ads. No bidding network is in
 * this build, so there is nothing to pause or resume.
 */
public class BiddingHelper {
    /**
     * Does nothing, whatever the state of the activity.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
