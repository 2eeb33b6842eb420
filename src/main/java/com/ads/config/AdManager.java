package com.ads.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.da.config.net.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's ad registry: one ad unit per type, made on first request, plus the daily counters
 * (shows, clicks, filled and unfilled requests) and the caps and switches the units check before
 * they request an ad. The counters start again at 0 each day.
 */
public class AdManager {
    public static Application application;
    public static Context appContext;

    /** Daily caps: units stop requesting once all three are passed on the same day. */
    public static int maxDailyRequests = 200;
    public static int maxDailyShows = 30;
    public static int maxDailyClicks = 10;
    public static boolean adEnabled = true;
    public static boolean appOpenDisabled;
    /** Set by the app-open unit when the screen was off as the app went to the background. */
    public static boolean screenOff;

    private static final String COUNT_PREFS = "ad_daily_count";
    private static AdManager instance;

    private final Map<String, AdUnit> units = new HashMap<>();

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call stores a context, and it stores the application context. Later
            // calls return the same instance whatever context they pass.
            application = (Application) context.getApplicationContext();
            // NetworkUtils.isConnected reads appContext, so it reports no connection until this
            // first call.
            appContext = application;
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * The unit of this type when it holds an ad ready to show, otherwise null; with load set, a
     * unit that is not ready is asked to load one for a later call.
     */
    public AdUnit getAd(Context context, String type, boolean load) {
        AdUnit unit = units.get(type);
        if (unit == null) {
            // Every type gets an AdMob unit, and later calls for the type return this same unit.
            unit = new AdMobBean();
            unit.source = "admob";
            // The unit ids come with the remote ad config, which this build does not have.
            unit.setType(type);
            units.put(type, unit);
        }
        if (unit.isReady()) {
            return unit;
        }
        // Without load, a unit that is not ready is left alone and null comes back.
        if (load) {
            unit.loadAd(context);
        }
        return null;
    }

    /** Requests need a connection. */
    public static boolean canRequestAd(Context context) {
        return NetworkUtils.isConnected();
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device locale, so stored and computed days
        // compare equal. The day follows the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static int getDailyCount(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE);
        // A count stamped with another day, or never stamped, reads as 0. This is how the counters
        // restart each day without a reset.
        if (!today().equals(prefs.getString(key + "_day", null))) {
            return 0;
        }
        return prefs.getInt(key, 0);
    }

    public static void incrementDailyCount(Context context, String key) {
        int count = getDailyCount(context, key) + 1;
        // The day stamp and the count go in one edit. Example: a count of 3 stamped yesterday
        // reads 0, so 1 is stored with today.
        context.getSharedPreferences(COUNT_PREFS, Context.MODE_PRIVATE).edit()
                .putString(key + "_day", today())
                .putInt(key, count)
                .apply();
    }

    public static int getCount(Context context, String key) {
        // This is the same as getDailyCount, so these counts are daily too.
        return getDailyCount(context, key);
    }

    public static void incrementCount(Context context, String key) {
        incrementDailyCount(context, key);
    }
}
