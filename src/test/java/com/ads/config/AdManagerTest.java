package com.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** As WallpaperSetActivity asks for the reward ad: the network fills none, so none is handed out. */
    @Test
    public void aRequestedUnitReportsNoFillAndStaysUnavailable() {
        Context context = RuntimeEnvironment.getApplication();

        // The first request returns null at once; its result is only counted later.
        assertNull(AdManager.getInstance(context).getAd(context, "reward_interstitial", true));
        assertEquals(0, AdManager.getDailyCount(context, "daily_req_ad_no_filled"));

        // Runs the load's posted result; until then the no-fill counter is still 0.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AdManager.getDailyCount(context, "daily_req_ad_no_filled"));
        assertEquals(0, AdManager.getDailyCount(context, "daily_req_ad_filled"));
        // A unit that reported no fill still hands out nothing.
        assertNull(AdManager.getInstance(context).getAd(context, "reward_interstitial", true));
    }
}
