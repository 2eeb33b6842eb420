/*
 * Static helpers for a theme store. They read and write per-theme like flags, like counts and the
 * selected theme package in the default shared preferences, save bitmaps to files, check
 * connectivity, encode URLs, and send up and down votes to the configured server. The like getters
 * and setters pair up through keys built from the theme name plus a fixed suffix, so both sides
 * have to be given the same name.
 */
package com.welrovan.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.da.config.util.GaidUtils;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.util.BitmapUtils;
import com.tortadex.request.RequestHelper;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ThemeUtils {
    private static final Canvas sThemeUtilsCanvas = new Canvas();

    /**
     * Returns the stored package, or one of two defaults when nothing is stored: the ".s8" default
     * applies when BitmapUtils.isS8Launcher is true or the app's own package is
     * "launcher.launcher.note".
     */
    public static String getThemePackageName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_package_name",
                (BitmapUtils.isS8Launcher(context) || TextUtils.equals("launcher.launcher.note", context.getPackageName())) ? "com.oro.launcher.o.s8" : "com.oro.launcher.o");
    }

    /**
     * Percent-encodes every character outside Uri.encode's unreserved set and the listed ones, so
     * slashes, query separators and existing % escapes pass through unchanged; for example "a
     * b/c?x=1" becomes "a%20b/c?x=1".
     */
    public static String encodeUrl(String url) {
        String info = Uri.encode(url, "-![.:/,%?&=]");
        return info;
    }

    public static int getIconThemeMatch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("icon_theme_match", 0);
    }

    /**
     * Reads the flag setLiked writes under themeName + "_is_like"; it stays false until a value is
     * set.
     */
    public static boolean isLiked(Context context, String themeName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean isLike = prefs.getBoolean(themeName + "_is_like", false);
        return isLike;
    }

    /**
     * Returns the caller's default until setLikeNum has stored a count under the same theme name.
     */
    public static int getLikeNum(Context context, String themeName, int likeNumDefault) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int likeNum = prefs.getInt(themeName + "_like_num", likeNumDefault);
        return likeNum;
    }

    /**
     * Returns true at the first network entry in the CONNECTED state, printing each checked
     * entry's state and type to standard output along the way. Returns false when the manager is
     * missing or no entry is connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 保存方法
     */
    public static String saveBitmap(String filePath, Bitmap bm, Bitmap.CompressFormat cf, int quality) {
        if(bm == null) return null;
        if (filePath == null || filePath.equals("")) {
            return null;
        }
        try {
            File f = new File(filePath);
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            bm.compress(cf, quality, bos);
            bos.flush();
            bos.close();
            fos.flush();
            fos.close();
            return filePath;
        } catch (Exception e) {
            e.getMessage();
            return null;
        }

    }

    /**
     * Sends vote 1. A theme with no uuid is sent as a third-party theme named by its package;
     * otherwise it is named by its theme name. The gaid value is attached in both cases.
     */
    public static void upvote(Context context, ThemeInfo themeInfo) {
        Bundle params = new Bundle();
        String uuid = themeInfo.uuid;

        params.putString("gaid", GaidUtils.getGaid(context));
        if (uuid == null) {
            params.putString("class", "third_party_themes");
            params.putString("name", themeInfo.packageName);
        } else {
            params.putString("class", "theme");
            params.putString("name", themeInfo.name);
        }
        params.putString("vote", "1");
        RequestHelper.request(ThemeConfigService.getServerUrl(context) + "upvote/get_upvote.php",
                params, null);
    }

    /**
     * Sends vote -1 to the same endpoint as upvote; here the gaid value is attached only when the
     * theme has a uuid.
     */
    public static void downvote(Context context, ThemeInfo themeInfo) {
        Bundle params = new Bundle();
        String uuid = themeInfo.uuid;
        if (uuid == null) {
            params.putString("class", "third_party_themes");
            params.putString("name", themeInfo.packageName);
        } else {
            params.putString("gaid", GaidUtils.getGaid(context));
            params.putString("class", "theme");
            params.putString("name", themeInfo.name);
        }
        params.putString("vote", "-1");
        RequestHelper.request(ThemeConfigService.getServerUrl(context) + "upvote/get_upvote.php",
                params, null);
    }

    /**
     * Writes the file name under two keys into the preferences file named after the package. The
     * write happens once in device-protected storage, when ContextCompat returns such a context
     * (it returns null on platforms without one), and once in normal storage, each with a
     * synchronous commit.
     */
    public static void saveThemeFileName(Context context, String themeFileName) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        String name = context.getPackageName() + "_preferences";
        Context deviceProtectedContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (deviceProtectedContext != null) {
            SharedPreferences sharedPreferences = deviceProtectedContext.getSharedPreferences(name,
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("theme_file_name", themeFileName)
                    .putString("theme_file_nametest", themeFileName).commit();
        }

        context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS).edit()
                .putString("theme_file_name", themeFileName).putString("theme_file_nametest", themeFileName).commit();
    }

    /**
     * commit writes synchronously, under the same key that isLiked reads.
     */
    public static void setLiked(Context context, String themeName, boolean isLike) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(themeName + "_is_like", isLike).commit();
    }

    public static void setLikeNum(Context context, String themeName, int likeNum) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(themeName + "_like_num", likeNum).commit();
    }

    public static void setThemePackageName(Context context, String packageName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_theme_package_name", packageName).commit();
    }
}
