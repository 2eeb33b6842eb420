package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortadex.request.TaskExecutor;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The wallpaper catalogue: downloaded from the store server in the background and kept in
 * files/wallpaper_config.json (read back by ImageFileUtils.loadWallpaperJson). Its shape is the one
 * ImageFileUtils.parseWallpaperList reads.
 */
public class WpaperConfigService {
    public static final String CONFIG_FILE = "wallpaper_config.json";
    public static final String WALLPAPER_ONLINE_ACTION = "com.welrovan.theme_WALLPAPER_ONLINE_ACTION";

    public static Future<?> start(Context context) {
        return loadConfig(context);
    }

    public static Future<?> loadWallpaperConfig(Context context) {
        return loadConfig(context);
    }

    /**
     * Downloads <base>wallpaper_config.json on the shared request pool. On success the cache file
     * is replaced and WALLPAPER_ONLINE_ACTION is sent both as a broadcast (the wallpaper tab and
     * fragment) and locally (the sidebar's suggestions); on failure the cache is left as it was.
     */
    public static Future<?> loadConfig(Context context) {
        final Context app = context.getApplicationContext();
        // The wallpaper catalogue comes from the same server base as the themes and is stored
        // beside theme_config.json in the files folder.
        final String url = ThemeConfigService.getServerUrl(app) + CONFIG_FILE;
        FutureTask<Void> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                if (ThemeConfigService.download(app, url, CONFIG_FILE)) {
                    Intent intent = new Intent(WALLPAPER_ONLINE_ACTION);
                    // The package restricts this broadcast to the app's own receivers.
                    intent.setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                    // Receivers registered with LocalBroadcastManager get only this second send;
                    // it never leaves the process, so it needs no package.
                    LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(WALLPAPER_ONLINE_ACTION));
                }
            }
        }, null);
        TaskExecutor.execute(task);
        // The task's result is null; the Future only lets a caller wait for or cancel the
        // download.
        return task;
    }

    /** The cached catalogue's wallpapers; empty when there is none. */
    public static ArrayList<ThemeWallpaper> loadWallpapers(Context context) {
        String json = ImageFileUtils.loadWallpaperJson(context);
        if (json == null) {
            return new ArrayList<>();
        }
        // The parsed wallpapers are copied into a new list, so callers may change it freely.
        return new ArrayList<>(ImageFileUtils.parseWallpaperList(json));
    }

    /** Downloads or opens the image at uri and decodes it; null when that fails. */
    public static Bitmap loadWallpaperBitmap(Context context, Uri uri) {
        Pair<InputStream, HttpURLConnection> pair = ImageFileUtils.openInputStream(context, uri);
        // With no stream there is nothing to decode or close.
        if (pair.first == null) {
            return null;
        }
        try {
            // decodeStream returns null when the data is not an image.
            return BitmapFactory.decodeStream(pair.first);
        } finally {
            try {
                // A failure to close is ignored so it cannot replace the decoded bitmap.
                pair.first.close();
            } catch (Exception e) {
            }
            if (pair.second != null) {
                // The connection is present only when the image came over the network, and then it
                // is closed too.
                pair.second.disconnect();
            }
        }
    }
}
