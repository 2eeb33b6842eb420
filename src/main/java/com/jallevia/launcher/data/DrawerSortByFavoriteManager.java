package com.jallevia.launcher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The launcher's own record of app launches: how often and when each app (a flattened
 * ComponentName) was started from the home screen, for the drawer's favourite sort and the recent
 * apps of the side page.
 */
public class DrawerSortByFavoriteManager {
    private static final String PREFS_COUNT = "drawer_sort_favorite_count";
    private static final String PREFS_TIME = "drawer_sort_favorite_time";
    private static DrawerSortByFavoriteManager sInstance;

    private final SharedPreferences mCounts;
    private final SharedPreferences mTimes;

    private DrawerSortByFavoriteManager(Context context) {
        mCounts = context.getSharedPreferences(PREFS_COUNT, Context.MODE_PRIVATE);
        mTimes = context.getSharedPreferences(PREFS_TIME, Context.MODE_PRIVATE);
    }

    public static synchronized DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context, so the singleton holds on to no activity.
            sInstance = new DrawerSortByFavoriteManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void recordLaunch(ComponentName component) {
        String key = component.flattenToString();
        // A first launch reads 0 and so stores 1.
        mCounts.edit().putInt(key, mCounts.getInt(key, 0) + 1).apply();
        // Stored under the same key as the count, so both files hold the same set of apps.
        mTimes.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /** Every launched app, the most often launched first. */
    public List<String> getSortFavoriteList() {
        return sortedKeys(mCounts.getAll(), -1);
    }

    /** The most recently launched apps first; max -1 gives all of them. */
    public List<String> getRecentsFavoriteList(int max) {
        return sortedKeys(mTimes.getAll(), max);
    }

    private static List<String> sortedKeys(Map<String, ?> values, int max) {
        List<Map.Entry<String, ?>> entries = new ArrayList<>(values.entrySet());
        // Descending. Values are read as doubles, so Integer counts and Long times sort the same
        // way; ties fall in no set order.
        Collections.sort(entries, (a, b) -> Double.compare(((Number) b.getValue()).doubleValue(),
                ((Number) a.getValue()).doubleValue()));
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, ?> entry : entries) {
            // A negative max means no limit, and max 0 gives an empty list; max 3 over 5 apps
            // gives the top 3.
            if (max >= 0 && keys.size() >= max) {
                break;
            }
            keys.add(entry.getKey());
        }
        return keys;
    }
}
