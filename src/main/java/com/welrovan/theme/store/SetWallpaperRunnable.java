/*
 * Decodes an image file and sets it as the system wallpaper, cropped to the size suggested for
 * this display. It then records that suggested size for the file path and as the general
 * suggestion. A file that fails to decode ends the run with nothing changed.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

import Utils.AppUtils;

class SetWallpaperRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final String wallpaperPath;

    SetWallpaperRunnable(ThemeApplyActivity activity, String wallpaperPath) {
        this.activity = activity;
        this.wallpaperPath = wallpaperPath;
    }

    @Override
    public void run() {
        Bitmap realWallpaper = AppUtils.decodeFileSafe(wallpaperPath);
        if (realWallpaper == null) return;
        // The suggested size is computed once and reused for the crop, the set call and both
        // saves, so all of them agree.
        PointF suggestDimen = WallpaperUtils.getWallpaperSuggest(activity.getResources(), (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        realWallpaper = WallpaperUtils.cropWallpaperBitmap(realWallpaper, suggestDimen, null);
        WallpaperUtils.realSetWallpaper(activity, realWallpaper, suggestDimen);
        WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, wallpaperPath, suggestDimen);
        WallpaperUtils.saveSuggestWallpaperDimension(activity);
    }
}
