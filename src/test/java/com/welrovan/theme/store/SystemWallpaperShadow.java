package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the system's wallpaper service: Robolectric's own WallpaperManager shadow cannot
 * load on SDK 35 (it names android.app.wallpaper.WallpaperDescription, new in SDK 36). Keeps the
 * bitmap last set for FLAG_SYSTEM and for FLAG_LOCK.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaperShadow {
    static final Map<Integer, Bitmap> wallpapers = new HashMap<>();

    static void reset() {
        wallpapers.clear();
    }

    private static void keep(Bitmap bitmap, int which) {
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            wallpapers.put(WallpaperManager.FLAG_SYSTEM, bitmap);
        }
        if ((which & WallpaperManager.FLAG_LOCK) != 0) {
            wallpapers.put(WallpaperManager.FLAG_LOCK, bitmap);
        }
    }

    @Implementation
    protected void setBitmap(Bitmap bitmap) {
        keep(bitmap, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        keep(bitmap, which);
        return 1;
    }

    @Implementation
    protected void setStream(InputStream data) {
        keep(BitmapFactory.decodeStream(data), WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
        keep(BitmapFactory.decodeStream(data), which);
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
    }

    @Implementation
    protected Drawable getDrawable() {
        Bitmap bitmap = wallpapers.get(WallpaperManager.FLAG_SYSTEM);
        return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }
}
