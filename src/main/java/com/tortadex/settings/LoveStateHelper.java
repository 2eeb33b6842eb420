package com.tortadex.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's love of a live wallpaper, and the love count last shown for it, kept by wallpaper name
 * in the default preferences.
 */
public class LoveStateHelper {
    /**
     * Keys are the wallpaper name plus a suffix, so all entries of one wallpaper share its name as
     * prefix.
     */
    static final String LOVED_SUFFIX = "_is_loved";
    public static final String LOVE_COUNT_SUFFIX = "_love_count";

    /**
     * False for a wallpaper never marked.
     */
    public static boolean isLoved(Context context, String name) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(name + LOVED_SUFFIX, false);
    }

    public static void setLoved(Context context, String name, boolean loved) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(name + LOVED_SUFFIX, loved).apply();
    }

    /**
     * apply() updates the in-memory value at once and writes to disk later.
     */
    public static void saveLoveCount(Context context, String name, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(name + LOVE_COUNT_SUFFIX, count).apply();
    }
}
