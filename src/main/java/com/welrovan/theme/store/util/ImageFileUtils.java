package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import com.tortadex.util.WallpaperDataUtils;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Files of the wallpaper store. WALLPAPER_DIR holds the full copies of saved wallpapers
 * ("<name>.jpg" for store wallpapers, the source's own name for picked images) and, under "thumb/",
 * their PNG thumbnails, which the "mine" grid lists. The wallpaper catalogue is the file that
 * WpaperConfigService caches; its shape:
 * {"wallpapers":[{"wallpaper_name","wallpaper_url","thumb_url","category_name","category_id",
 * "is_new":0|1,"prime_tag":0|1,"wallpaper_like","tag_category":[tag]}]}
 */
public class ImageFileUtils {
    /**
     * Set by the store host from its storage path (init(Context) sets it the same way for a screen
     * reached without the host); init() copies it into WALLPAPER_DIR.
     */
    public static String wallpaperDir;
    /**
     * The paths below are built by plain string concatenation, so the separator must come from
     * this value or from the appended name.
     */
    public static String WALLPAPER_DIR;
    public static String rootPath;
    /** One list under the two names the store hosts use; they empty it when they close. */
    public static final ArrayList<String> imageCache = new ArrayList<>();
    /**
     * The same list object, not a copy; a change through either name shows in both.
     */
    public static final ArrayList<String> cachedFiles = imageCache;
    /** The wallpapers of the last catalogue parsed. */
    public static List<ThemeWallpaper> allWallpapers = new ArrayList<>();

    private static final String THUMB_DIR = "thumb/";
    private static final String LIKE_PREFS = "wallpaper_like";

    public static void init() {
        // Keeps the earlier WALLPAPER_DIR when no host has set wallpaperDir.
        if (wallpaperDir != null) {
            WALLPAPER_DIR = wallpaperDir;
        }
        if (WALLPAPER_DIR != null) {
            // mkdirs also creates WALLPAPER_DIR itself. Its result is ignored, so a folder that
            // already exists is fine.
            new File(WALLPAPER_DIR + THUMB_DIR).mkdirs();
        }
    }

    public static void init(Context context) {
        if (wallpaperDir == null) {
            // Runs only when no host has set the path, so a host's path is kept.
            KKStoreTabHostActivity.initStoragePaths(context);
        }
        init();
    }

    /** The cached wallpaper catalogue, or null when none was downloaded yet. */
    public static String loadWallpaperJson(Context context) {
        return ThemeConfigService.readCache(context, WpaperConfigService.CONFIG_FILE);
    }

    public static String getWallpaperJson(Context context) {
        return loadWallpaperJson(context);
    }

    /**
     * The catalogue's wallpapers, in catalogue order; they also become allWallpapers. thumbPath is
     * the thumbnail that savePng keeps for a wallpaper set before.
     */
    public static List<ThemeWallpaper> parseWallpaperList(String json) {
        List<ThemeWallpaper> list = new ArrayList<>();
        try {
            // A missing or non-array "wallpapers" gives an empty list. Malformed JSON is logged
            // and also gives an empty list.
            JSONArray array = new JSONObject(json).optJSONArray("wallpapers");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        // Items that are not JSON objects are skipped.
                        list.add(toWallpaper(item));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaced even after a parse failure, so a bad catalogue leaves allWallpapers empty.
        allWallpapers = list;
        return list;
    }

    public static List<ThemeWallpaper> parseWallpapers(String json) {
        return parseWallpaperList(json);
    }

    private static ThemeWallpaper toWallpaper(JSONObject item) {
        ThemeWallpaper w = new ThemeWallpaper();
        w.wallpaperName = item.optString("wallpaper_name");
        w.wallpaperUri = item.optString("wallpaper_url");
        w.thumbUri = item.optString("thumb_url");
        // category_name fills both wallpaperCategory and categoryName.
        w.wallpaperCategory = w.categoryName = item.optString("category_name");
        w.categoryIndex = item.optInt("category_id");
        // A flag is set only when its value is exactly 1; missing numbers read as 0.
        w.isLatest = item.optInt("is_new") == 1;
        w.isPrime = item.optInt("prime_tag") == 1;
        w.likeNum = item.optInt("wallpaper_like");
        JSONArray tags = item.optJSONArray("tag_category");
        if (tags != null) {
            for (int j = 0; j < tags.length(); j++) {
                w.categoryTags.add(tags.optString(j));
            }
        }
        // thumbPath stays unset until init() has set WALLPAPER_DIR. It names the file savePng
        // writes for this wallpaper under thumb/.
        if (WALLPAPER_DIR != null) {
            w.thumbPath = WALLPAPER_DIR + THUMB_DIR + w.wallpaperName + ".png";
        }
        return w;
    }

    /**
     * Writes the keys toWallpaper reads, so a favourite reads back the same way; thumbPath is not
     * stored.
     */
    private static JSONObject toJson(ThemeWallpaper w) throws JSONException {
        JSONObject item = new JSONObject();
        item.put("wallpaper_name", w.wallpaperName);
        item.put("wallpaper_url", w.wallpaperUri);
        item.put("thumb_url", w.thumbUri);
        item.put("category_name", w.wallpaperCategory);
        item.put("category_id", w.categoryIndex);
        item.put("is_new", w.isLatest ? 1 : 0);
        item.put("prime_tag", w.isPrime ? 1 : 0);
        item.put("wallpaper_like", w.likeNum);
        item.put("tag_category", new JSONArray(w.categoryTags));
        return item;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExist(String path) {
        return fileExists(path);
    }

    public static Bitmap decodeBitmap(String path) {
        // A bitmap too large for memory gives null instead of an error. decodeFile also returns
        // null for a missing or undecodable file.
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Deletes a saved full copy, by file name in WALLPAPER_DIR. */
    public static boolean deleteFile(String fileName) {
        // Precondition: init() has set WALLPAPER_DIR; otherwise concatenation gives a path
        // starting with "null".
        return new File(WALLPAPER_DIR + fileName).delete();
    }

    /** Deletes a saved thumbnail, by file name. */
    public static boolean deleteCacheFile(String fileName) {
        return new File(WALLPAPER_DIR + THUMB_DIR + fileName).delete();
    }

    /** dstFileName is "/<file name>", as appended to WALLPAPER_DIR. */
    public static boolean isWallpaperSaved(String dstFileName) {
        return new File(WALLPAPER_DIR + dstFileName).exists();
    }

    public static boolean isSystemWallpaperSaved(String dstFileName) {
        return isWallpaperSaved(dstFileName);
    }

    /**
     * Writes the thumbnail of a saved wallpaper as thumb/fileName. A store wallpaper (isSystem)
     * replaces an existing thumbnail; a picked image keeps the one already there.
     */
    public static void savePng(Bitmap bitmap, String fileName, boolean isSystem) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(WALLPAPER_DIR + THUMB_DIR);
        // Created here so the first save works even before init() has made the folder.
        dir.mkdirs();
        File file = new File(dir, fileName);
        // An existing thumbnail of a picked image is left untouched. Its modification time, which
        // orders the "mine" grid, therefore stays as it was.
        if (file.exists() && !isSystem) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The quality value is ignored for lossless PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closed in finally so a failed write does not leave the file open.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The thumbnails of the saved wallpapers, newest first. */
    public static List<String> getSavedWallpaperPaths() {
        List<String> paths = new ArrayList<>();
        // listFiles is null when the folder is missing or unreadable, and the list is then empty.
        File[] files = new File(WALLPAPER_DIR + THUMB_DIR).listFiles();
        if (files == null) {
            return paths;
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // b before a puts the newest modification time first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : list) {
            // Only .png files are listed; any other file in thumb/ is left out.
            if (file.getName().endsWith(".png")) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    public static List<String> getWallpaperPaths() {
        return getSavedWallpaperPaths();
    }

    /** The file path behind a file: or content: uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file: paths are taken as they are, content: goes through UriPathUtils, and any other
        // scheme gives null.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            return UriPathUtils.queryData(context, uri, null, null);
        }
        return null;
    }

    /**
     * Opens uri: an http(s) address through a connection, which the caller disconnects when done,
     * anything else through the content resolver. The stream is null when it cannot be opened.
     */
    public static Pair<InputStream, HttpURLConnection> openInputStream(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // Compared case-sensitively, so an uppercase scheme falls through to the content resolver.
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                // getInputStream connects, and a 4xx or 5xx response throws an IOException here.
                return new Pair<>(conn.getInputStream(), conn);
            } catch (IOException e) {
                e.printStackTrace();
                // conn is returned even on failure so the caller can disconnect it; it is null
                // when openConnection itself failed.
                return new Pair<>(null, conn);
            }
        }
        try {
            return new Pair<>(context.getContentResolver().openInputStream(uri), null);
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(null, null);
        }
    }

    public static boolean isLiked(Context context, String wallpaperName) {
        // Keyed by wallpaper name in the "wallpaper_like" prefs file; an unknown name reads as not
        // liked.
        return context.getSharedPreferences(LIKE_PREFS, Context.MODE_PRIVATE).getBoolean(wallpaperName, false);
    }

    public static void setLiked(Context context, String wallpaperName, boolean liked) {
        // apply() writes to disk asynchronously, but reads in this process see the new value at
        // once.
        context.getSharedPreferences(LIKE_PREFS, Context.MODE_PRIVATE).edit().putBoolean(wallpaperName, liked).apply();
    }

    public static boolean isFavorite(Context context, String wallpaperName) {
        return isLiked(context, wallpaperName);
    }

    public static void setFavorite(Context context, String wallpaperName, boolean favorite) {
        setLiked(context, wallpaperName, favorite);
    }

    /** Adds the wallpaper to the favourites list (WallpaperDataUtils), once per name. */
    public static void saveLikedWallpaper(Context context, ThemeWallpaper wallpaper) {
        try {
            // Removing first and then appending keeps one entry per name and moves that entry to
            // the end.
            JSONArray kept = favoritesWithout(context, wallpaper);
            kept.put(toJson(wallpaper));
            // The whole favourites list is rewritten on every change.
            WallpaperDataUtils.updateFavoriteWallpaperData(context, new JSONObject().put("wallpapers", kept).toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void addFavorite(Context context, ThemeWallpaper wallpaper) {
        saveLikedWallpaper(context, wallpaper);
    }

    /** Removes the wallpaper, by name, from the favourites list. */
    public static void removeLikedWallpaper(Context context, ThemeWallpaper wallpaper) {
        try {
            JSONArray kept = favoritesWithout(context, wallpaper);
            WallpaperDataUtils.updateFavoriteWallpaperData(context, new JSONObject().put("wallpapers", kept).toString(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeFavorite(Context context, ThemeWallpaper wallpaper) {
        removeLikedWallpaper(context, wallpaper);
    }

    /** The favourites list without the entries named as the wallpaper. */
    private static JSONArray favoritesWithout(Context context, ThemeWallpaper wallpaper) {
        JSONArray favorites = readFavorites(context);
        JSONArray kept = new JSONArray();
        for (int i = 0; i < favorites.length(); i++) {
            JSONObject item = favorites.optJSONObject(i);
            // Matched by name only; the other fields of a stored entry do not matter.
            if (item != null && !item.optString("wallpaper_name").equals(wallpaper.wallpaperName)) {
                kept.put(item);
            }
        }
        return kept;
    }

    private static JSONArray readFavorites(Context context) {
        // A missing, malformed or array-less store reads as empty, so the next add or remove
        // replaces it.
        String data = WallpaperDataUtils.getFavoriteWallpaperData(context);
        if (data != null) {
            try {
                JSONArray array = new JSONObject(data).optJSONArray("wallpapers");
                if (array != null) {
                    return array;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }
}
