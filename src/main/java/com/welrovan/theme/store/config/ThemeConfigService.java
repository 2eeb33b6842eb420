package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.jallevia.launcher.LauncherApplication;
import com.model.x.launcher.R;
import com.tortadex.request.HttpUtil;
import com.tortadex.request.TaskExecutor;
import com.welrovan.theme.store.x2.ThemeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The theme catalogue: downloaded from the store server in the background, kept in
 * files/theme_config.json and handed out from there, so the last catalogue stays readable while the
 * server cannot be reached. Shape:
 * {"themes":[{"theme_name","theme_id","theme_like","zip_size","prime_tag","theme_preview":[url],
 * "tag_category":[tag],"category_name":[category],"zip_url"}],"third_party_themes":{pkg:likes}}
 */
public class ThemeConfigService {
    static final String CONFIG_FILE = "theme_config.json";
    private static final String SERVER_URL_KEY = "store_server_url";

    /**
     * Set by the first load; the no-argument getters read the cache file through it, or through
     * the application's context while no load ran in this process.
     */
    private static Context appContext;

    /**
     * The store server's base URL, ending with "/": the string resource store_server_url, unless
     * the default preferences hold a string under the same name.
     */
    public static String getServerUrl(Context context) {
        // A string stored under the same key in the default preferences wins over the resource.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SERVER_URL_KEY, context.getString(R.string.store_server_url));
    }

    /**
     * start, loadThemeConfig and loadConfig do the same thing.
     */
    public static Future<?> start(Context context) {
        return loadConfig(context);
    }

    public static Future<?> loadThemeConfig(Context context) {
        return loadConfig(context);
    }

    /**
     * Downloads <base>theme_config.json on the shared request pool. On success the cache file is
     * replaced and "<package>.action_theme_download_label" is broadcast; on failure the cache is
     * left as it was.
     */
    public static Future<?> loadConfig(Context context) {
        final Context app = context.getApplicationContext();
        // Set before the download runs, so the getters can read an older cache even when this
        // download fails.
        appContext = app;
        // The base must end with "/" for the file name to append as a path segment.
        final String url = getServerUrl(app) + CONFIG_FILE;
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                if (download(app, url, CONFIG_FILE)) {
                    Intent intent = new Intent(app.getPackageName() + ".action_theme_download_label");
                    // The package restricts the broadcast to this app's receivers.
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                }
            }
        }, null);
        TaskExecutor.execute(task);
        // The task's result is null; the Future only lets a caller wait for or cancel the
        // download.
        return task;
    }

    /** The cached catalogue text, or null when none was downloaded yet. */
    public static String getThemeConfig() {
        // The application's context stands in while no load ran in this process; with neither,
        // readCache returns null.
        return readCache(appContext != null ? appContext : LauncherApplication.getContext(), CONFIG_FILE);
    }

    public static String getConfigJson() {
        return getThemeConfig();
    }

    /**
     * The cached catalogue's themes, in catalogue order; empty when there is none. Preview and zip
     * URLs are encoded as ThemeUtils.encodeUrl does; the package name is "com.welrovan.theme." plus
     * the theme name, as the store's screens make it.
     */
    public static ArrayList<ThemeInfo> getThemeInfoList() {
        ArrayList<ThemeInfo> list = new ArrayList<>();
        String json = getThemeConfig();
        if (json == null) {
            return list;
        }
        try {
            // A catalogue without "themes" gives an empty list. Malformed JSON is caught below,
            // and the themes read before the error are still returned.
            JSONArray themes = new JSONObject(json).optJSONArray("themes");
            if (themes == null) {
                return list;
            }
            for (int i = 0; i < themes.length(); i++) {
                JSONObject item = themes.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (item == null) {
                    continue;
                }
                ThemeInfo info = new ThemeInfo();
                info.name = item.optString("theme_name");
                info.packageName = "com.welrovan.theme." + info.name;
                // Missing numbers read as 0, and a missing zip_size as NaN.
                info.themeId = item.optInt("theme_id");
                info.themeLike = item.optInt("theme_like");
                info.zipSize = item.optDouble("zip_size");
                // Only a prime_tag of exactly 1 marks the theme as prime.
                info.isPrime = item.optInt("prime_tag") == 1;
                JSONArray previews = item.optJSONArray("theme_preview");
                if (previews != null) {
                    for (int j = 0; j < previews.length(); j++) {
                        info.themePreviews.add(encodeUrl(previews.optString(j)));
                    }
                }
                if (!info.themePreviews.isEmpty()) {
                    // The first preview is the grid image; with no previews imgUrl keeps its
                    // default.
                    info.imgUrl = info.themePreviews.get(0);
                }
                JSONArray tags = item.optJSONArray("tag_category");
                if (tags != null) {
                    for (int j = 0; j < tags.length(); j++) {
                        info.themeTags.add(tags.optString(j));
                    }
                }
                JSONArray categories = item.optJSONArray("category_name");
                if (categories != null) {
                    for (int j = 0; j < categories.length(); j++) {
                        info.categoryNames.add(categories.optString(j));
                    }
                }
                if (!info.categoryNames.isEmpty()) {
                    // The first category counts as the theme's own.
                    info.categoryName = info.categoryNames.get(0);
                }
                info.imgZipUrl = encodeUrl(item.optString("zip_url"));
                list.add(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private static String encodeUrl(String url) {
        // The listed characters are left as they are, so path and query separators and existing
        // %-escapes survive while spaces and other characters are escaped; "a b.jpg" becomes
        // "a%20b.jpg".
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    /**
     * Fetches url and writes the body over files/fileName. Returns false, leaving the old file,
     * when the request fails.
     */
    static boolean download(Context context, String url, String fileName) {
        String body;
        try {
            // A failed request leaves the cache untouched.
            body = HttpUtil.request(url, null);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        File file = new File(context.getFilesDir(), fileName);
        File temp = new File(context.getFilesDir(), fileName + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(temp);
            try {
                // The text is written as UTF-8 whatever the platform's default charset.
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // A failed rename returns false and no broadcast is sent.
            return temp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The text of files/fileName, or null when there is no such file or it cannot be read. */
    public static String readCache(Context context, String fileName) {
        // A null context reads as "no cache" rather than failing.
        if (context == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            return HttpUtil.readText(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
