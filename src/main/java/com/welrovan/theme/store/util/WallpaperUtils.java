package com.welrovan.theme.store.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.WindowManager;

import com.welrovan.theme.store.y2.WallpaperHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Sizing and setting of the home-screen wallpaper. The suggested size is a scrolling wallpaper: two
 * screens wide (portrait) and one screen tall, as the wallpaper screens crop it.
 */
public class WallpaperUtils {
    /**
     * One preference file is shared by both save methods below.
     */
    private static final String PREFS = "wallpaper_dimension";

    public static PointF getWallpaperSuggest(Resources res, WindowManager windowManager) {
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        int shorter = Math.min(size.x, size.y);
        int longer = Math.max(size.x, size.y);
        // The result is the same in either orientation, e.g. a 1080 by 2340 screen gives 2160 by
        // 2340.
        return new PointF(shorter * 2, longer);
    }

    /**
     * Scales the bitmap to cover the size and cuts out the part of exactly that size: crop within
     * the scaled bitmap when given, else its centre.
     */
    public static Bitmap cropWallpaperBitmap(Bitmap bitmap, PointF size, Rect crop) {
        if (bitmap == null) {
            return null;
        }
        int width = Math.round(size.x);
        int height = Math.round(size.y);
        // The larger factor makes the scaled bitmap cover the target on both sides, e.g. 1000 by
        // 1000 into 2160 by 2340 scales by 2.34 to 2340 by 2340.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // The max keeps rounding from leaving the scaled side one pixel short of the cut.
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // A given crop must leave the full width and height inside the scaled bitmap to its right
        // and below, or createBitmap throws.
        int left = crop != null ? crop.left : (scaledWidth - width) / 2;
        int top = crop != null ? crop.top : (scaledHeight - height) / 2;
        return Bitmap.createBitmap(scaled, left, top, width, height);
    }

    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size) {
        realSetWallpaper(context, bitmap, size, WallpaperManager.FLAG_SYSTEM);
    }

    /** Suggests the size and sets the bitmap as the wallpaper of which (FLAG_SYSTEM / FLAG_LOCK). */
    public static void realSetWallpaper(Context context, Bitmap bitmap, PointF size, int which) {
        if (bitmap == null) {
            return;
        }
        // The size is suggested before the bitmap is written.
        WallpaperManager.getInstance(context).suggestDesiredDimensions(Math.round(size.x), Math.round(size.y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        try {
            WallpaperHelper.getInstance(context).setStream(new ByteArrayInputStream(out.toByteArray()), null, true, which);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Keeps the wallpaper size the system now asks for. */
    public static void saveSuggestWallpaperDimension(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("wallpaper_width", wm.getDesiredMinimumWidth())
                .putInt("wallpaper_height", wm.getDesiredMinimumHeight()).apply();
    }

    /** Keeps the size that the wallpaper from this file was set at. */
    public static void saveSpecialSuggestWallpaperDimension(Context context, String path, PointF size) {
        // The keys are the path plus "_width" and "_height", so each file keeps its own size.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(path + "_width", Math.round(size.x))
                .putInt(path + "_height", Math.round(size.y)).apply();
    }
}
