package com.tortadex.wallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tortadex.category.CategoryItem;
import com.tortadex.request.HttpUtil;
import com.tortadex.request.TaskExecutor;
import com.welrovan.theme.store.config.ThemeConfigService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The live wallpaper catalogue: <store server>live_wallpaper_config.json, kept in
 * files/live_wallpaper_config.json. Its shape:
 * {"live_wallpapers":[{"name","image_url","love_count","prime_tag":0|1,"sort_key"}],
 * "categories":[{"category_name","wallpapers":[name]}]}
 */
public class WallpaperLoader {
    public static final String CONFIG_FILE = "live_wallpaper_config.json";

    public interface Callback {
        void onCacheLoaded(ArrayList<WallpaperItem> wallpaperItems, ArrayList<CategoryItem> categories);

        void onNetworkLoaded(ArrayList<WallpaperItem> wallpaperItems, ArrayList<CategoryItem> categories);

        void onError(Exception e);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Callback callback;

    public WallpaperLoader(Context context) {
        // The application context, so a loader outliving its screen does not hold the activity.
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * In the background: the cached catalogue first (onCacheLoaded, skipped when there is none),
     * then the server's (onNetworkLoaded, and it replaces the cache), or onError when the server's
     * cannot be had. The callback runs on the main thread.
     */
    public void execute() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The cache is read before the network, so a stored catalogue shows first.
                String cached = loadJson(context);
                if (cached != null) {
                    try {
                        final ArrayList<WallpaperItem> items = new ArrayList<>();
                        final ArrayList<CategoryItem> categories = new ArrayList<>();
                        parseWallpapers(new JSONObject(cached), items, categories);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onCacheLoaded(items, categories);
                            }
                        });
                    } catch (JSONException e) {
                        // A cache that does not parse is only logged; the server's catalogue is
                        // still fetched.
                        e.printStackTrace();
                    }
                }
                try {
                    // A body that comes back here has already been checked and written to the
                    // cache.
                    String body = download(context);
                    final ArrayList<WallpaperItem> items = new ArrayList<>();
                    final ArrayList<CategoryItem> categories = new ArrayList<>();
                    parseWallpapers(new JSONObject(body), items, categories);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetworkLoaded(items, categories);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Nothing is queued when no callback is set at the time of posting.
     */
    private void post(Runnable runnable) {
        if (callback != null) {
            mainHandler.post(runnable);
        }
    }

    /** Fetches the server's catalogue and, when it reads as one, caches it; on the caller's thread. */
    public static String download(Context context) throws IOException, JSONException {
        String body = HttpUtil.request(ThemeConfigService.getServerUrl(context) + CONFIG_FILE, null);
        // Parsed only to reject a body that is not a JSON object before it overwrites the cache.
        new JSONObject(body);
        saveJson(context, body);
        return body;
    }

    /** The cached catalogue text, or null when none was downloaded yet. */
    public static String loadJson(Context context) {
        return ThemeConfigService.readCache(context, CONFIG_FILE);
    }

    private static void saveJson(Context context, String json) throws IOException {
        // Replaces the whole file; the text is written as UTF-8.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CONFIG_FILE));
        try {
            out.write(json.getBytes("UTF-8"));
        } finally {
            // Closed in finally so the file is released even when the write fails.
            out.close();
        }
    }

    /** Adds the catalogue's live wallpapers and categories, in catalogue order, to the two lists. */
    public static void parseWallpapers(JSONObject json, ArrayList<WallpaperItem> wallpaperItems,
            ArrayList<CategoryItem> categories) {
        JSONArray wallpapers = json.optJSONArray("live_wallpapers");
        if (wallpapers != null) {
            for (int i = 0; i < wallpapers.length(); i++) {
                // Entries that are not objects are skipped.
                JSONObject item = wallpapers.optJSONObject(i);
                if (item != null) {
                    // A missing name or image_url gives "", a missing love_count or sort_key 0.
                    wallpaperItems.add(new WallpaperItem(item.optString("name"), item.optString("image_url"),
                            item.optInt("love_count"), item.optInt("prime_tag") == 0, item.optInt("sort_key")));
                }
            }
        }
        JSONArray categoryArray = json.optJSONArray("categories");
        if (categoryArray != null) {
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject category = categoryArray.optJSONObject(i);
                // A category that is not an object is skipped.
                if (category == null) {
                    continue;
                }
                ArrayList<String> names = new ArrayList<>();
                JSONArray members = category.optJSONArray("wallpapers");
                if (members != null) {
                    for (int j = 0; j < members.length(); j++) {
                        // A member that is not a string is added as its text, and a null one as
                        // "".
                        names.add(members.optString(j));
                    }
                }
                // A category without a "wallpapers" array gets an empty list.
                categories.add(new CategoryItem(category.optString("category_name"), names));
            }
        }
    }
}
