package com.tortadex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tortadex.settings.LoveStateHelper;
import com.tortadex.wallpaper.WallpaperItem;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live wallpapers the user loves, each kept by name (with its image, love count and whether
 * it is free) in the "love_store" preferences.
 */
public class LoveStore {
    private static final String PREFS = "love_store";

    public static void saveLove(Context context, WallpaperItem item) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", item.getName());
            json.put("image_url", item.getImageUrl());
            json.put("love_count", item.getLoveCount());
            json.put("free", item.isFree());
        } catch (JSONException e) {
            // When the JSON cannot be built nothing is stored.
            e.printStackTrace();
            return;
        }
        // Keyed by name, so saving again replaces the entry, and two wallpapers with one name
        // share a single entry.
        prefs(context).edit().putString(item.getName(), json.toString()).apply();
    }

    public static void removeLove(Context context, WallpaperItem item) {
        prefs(context).edit().remove(item.getName()).apply();
    }

    /** The loved wallpapers, as saved by saveLove. */
    public static ArrayList<WallpaperItem> loadLoves(Context context) {
        ArrayList<WallpaperItem> items = new ArrayList<>();
        // Every entry of the file is read as JSON; the order is the map's, not the order of
        // saving.
        for (Object value : prefs(context).getAll().values()) {
            try {
                JSONObject json = new JSONObject(String.valueOf(value));
                // Missing fields read as an empty name and URL, a count of 0 and free true; the
                // last argument is always 0.
                items.add(new WallpaperItem(json.optString("name"), json.optString("image_url"),
                        json.optInt("love_count"), json.optBoolean("free", true), 0));
            } catch (JSONException e) {
                // An entry that is not JSON is skipped and the rest still load.
                e.printStackTrace();
            }
        }
        return items;
    }

    /** The love count last saved for the wallpaper through LoveStateHelper.saveLoveCount; 0 if none. */
    public static int loadLoveCount(Context context, String name) {
        // Reads the default preferences, not love_store, under the name plus the suffix.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(name + LoveStateHelper.LOVE_COUNT_SUFFIX, 0);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
