package com.da.config.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad-config service: the settings that the ad units and the app recommendations read. There
 * is no remote config in this build, so the service is always ready and the values come from the
 * local config file (prefs "da_config") or, where it has none, the defaults here.
 */
public class DaMixggIntentService {
    private static final String PREFS = "da_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isServiceStarted(Context context) {
        return true;
    }

    /** The least time in the background before an app-open ad may show on return. */
    public static float getAppOpenIntervalMinutes(Context context) {
        // Defaults to 5 minutes when the config sets none. A value stored as another type makes
        // getFloat throw ClassCastException.
        return prefs(context).getFloat("app_open_interval_minutes", 5f);
    }

    public static boolean isAppOpenEnabled(Context context) {
        // On unless the local config turns it off.
        return prefs(context).getBoolean("app_open_enabled", true);
    }

    public static void recordAppOpenShow(Context context) {
        // Wall-clock milliseconds, so a change of the device clock shifts any interval measured
        // from this value.
        prefs(context).edit().putLong("app_open_last_show", System.currentTimeMillis()).apply();
    }

    public static boolean canShowRecommend(Context context) {
        return prefs(context).getBoolean("recommend_enabled", true);
    }
}
