/*
 * Sets the system wallpaper from an image file off the UI thread, then reports to the
 * MineThemeView that the theme is applied. The file is decoded, cropped to the suggested wallpaper
 * size for this screen, and set, and the suggested dimension is saved.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class MineThemeViewWallpaperTask extends AsyncTask {
    final MineThemeView view;

    MineThemeViewWallpaperTask(MineThemeView view) {
        this.view = view;
    }

    protected Object doInBackground(Object[] params) {
        // params must be a String array whose first element is the image path.
        String filePath = ((String[])params)[0];
        Bitmap bitmap = AppUtils.decodeFileSafe(filePath);
        // If decoding gives null, nothing is set, but onPostExecute still calls onThemeApplied.
        if(bitmap != null) {
            PointF screenSize = WallpaperUtils.getWallpaperSuggest(this.view.context.getResources(), (WindowManager)this.view.context.getSystemService("window"));
            Bitmap cropBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, screenSize, null);
            WallpaperUtils.realSetWallpaper(this.view.context, cropBitmap, screenSize);
            WallpaperUtils.saveSuggestWallpaperDimension(this.view.context);
        }

        return null;
    }

    /**
     * Runs on the UI thread once doInBackground returns.
     */
    protected void onPostExecute(Object result) {
        Void unused = (Void) result;
        this.view.onThemeApplied();
        super.onPostExecute(unused);
    }
}
