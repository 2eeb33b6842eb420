package com.tortadex.util;

import android.content.Context;
import android.content.Intent;

/**
 * The "mine" and "favourite" wallpaper lists, each kept as one JSON text (the wallpaper catalogue's
 * shape) in the "wallpaper_data" preferences. A change made with notify set is broadcast as
 * "action_mine_data_change" / "action_favorite_data_change" with the new text in
 * "extra_wallpaper_data"; the receivers store it again without notify.
 */
public class WallpaperDataUtils {
    private static final String PREFS = "wallpaper_data";
    private static final String MINE_KEY = "mine_wallpaper_data";
    private static final String FAVORITE_KEY = "favorite_wallpaper_data";

    public static void updateMineWallpaperData(Context context, String data, boolean notify) {
        update(context, MINE_KEY, "action_mine_data_change", data, notify);
    }

    public static void updateFavoriteWallpaperData(Context context, String data, boolean notify) {
        update(context, FAVORITE_KEY, "action_favorite_data_change", data, notify);
    }

    /**
     * Null until a favourite list has been stored.
     */
    public static String getFavoriteWallpaperData(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(FAVORITE_KEY, null);
    }

    private static void update(Context context, String key, String action, String data, boolean notify) {
        // Stored before the broadcast, so a receiver that reads the preferences already sees the
        // new text.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, data).apply();
        // Receivers store again with notify off, which keeps a change from being broadcast twice.
        if (notify) {
            Intent intent = new Intent(action);
            // Limits delivery to receivers in this app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_wallpaper_data", data);
            context.sendBroadcast(intent);
        }
    }
}
