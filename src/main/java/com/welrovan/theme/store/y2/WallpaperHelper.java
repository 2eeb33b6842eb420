/*
 * Writes wallpaper data through the system WallpaperManager, taken from the application context.
 * getInstance picks one process-wide instance: the reflective subclass when
 * BitmapUtils.supportsWallpaperStreamOptions() holds, otherwise this class, whose setStream
 * ignores the crop hint, backup flag and target.
 */
package com.welrovan.theme.store.y2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import com.welrovan.theme.store.util.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperHelper {
    protected WallpaperManager wallpaperManager;
    public WallpaperHelper(Context context) {
        wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
    }
    private static WallpaperHelper instance;
    private static final Object lock = new Object();
    public static WallpaperHelper getInstance(Context context) {
        // Checking and creating under the lock makes concurrent first calls share one instance,
        // and a context passed on any later call is ignored.
        synchronized(lock) {
            if (instance == null) {
                if (BitmapUtils.supportsWallpaperStreamOptions()) {
                    instance = new ReflectWallpaperHelper(context.getApplicationContext());
                } else {
                    instance = new WallpaperHelper(context.getApplicationContext());
                }
            }
            return instance;
        }
    }

    public void setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        wallpaperManager.setStream(data);
    }
}
