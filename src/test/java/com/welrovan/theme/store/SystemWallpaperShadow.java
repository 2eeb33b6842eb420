package com.welrovan.theme.store;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's wallpaper service, registered for every run in robolectric.properties: Robolectric's
 * own WallpaperManager shadow cannot load on SDK 35 (it names android.app.wallpaper.
 * WallpaperDescription, new in SDK 36). Keeps the bitmap last set for FLAG_SYSTEM and for
 * FLAG_LOCK and the desired size; while no wallpaper is set it hands out a plain dark one of the
 * display's size, as a device has its default wallpaper.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaperShadow {
    /**
     * Keyed only by FLAG_SYSTEM or FLAG_LOCK alone. keep() splits a combined flag into one entry
     * per bit, so "both" stores the same bitmap object under two keys.
     */
    public static final Map<Integer, Bitmap> wallpapers = new HashMap<>();
    public static int width;
    public static int height;

    /**
     * Robolectric calls this between tests. Tests also call it right before a set, so that what
     * they read comes only from that set.
     */
    @Resetter
    public static void reset() {
        wallpapers.clear();
        width = 0;
        height = 0;
    }

    /**
     * A which holding neither bit stores nothing.
     */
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
        // Nonzero, since WallpaperManager callers read 0 as a failed set.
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

    /**
     * Reset to 0, so a test comparing against width and height needs the code under test to
     * suggest them again.
     */
    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        width = minimumWidth;
        height = minimumHeight;
    }

    @Implementation
    protected int getDesiredMinimumWidth() {
        return width;
    }

    @Implementation
    protected int getDesiredMinimumHeight() {
        return height;
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        // Null reports a static image wallpaper, not a live one.
        return null;
    }

    @Implementation
    protected Drawable getDrawable() {
        // Only the home bitmap is handed out. A lock-only set leaves this on the default.
        Bitmap bitmap = wallpapers.get(WallpaperManager.FLAG_SYSTEM);
        if (bitmap == null) {
            DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            // Made fresh on each call and never stored, so wallpapers stays empty while nothing is
            // set.
            bitmap = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x26, 0x3A, 0x5C));
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }
}
