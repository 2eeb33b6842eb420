/*
 * Decodes an image file in the background, crops it to the suggested wallpaper size and sets it as
 * the system wallpaper for a MineThemeTabView. Afterwards it saves the suggested dimension and, on
 * the UI thread, hides the progress indicator and refreshes the tab view.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.WindowManager;

import com.welrovan.theme.store.util.WallpaperUtils;

class MineThemeWallpaperTask extends AsyncTask {
    final MineThemeTabView tabView;

    protected Object doInBackground(Object[] params) {
        // params must be a String array whose first element is the image path.
        String filePath = ((String[])params)[0];
        Bitmap bitmap = AppUtils.decodeFileSafe(filePath);
        // The suggested size comes from the window service and the resources, so it matches the
        // current display.
        PointF screenSize = WallpaperUtils.getWallpaperSuggest(tabView.context.getResources(), (WindowManager)tabView.context.getSystemService(Context.WINDOW_SERVICE));
        Bitmap cropBitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, screenSize, null);
        WallpaperUtils.realSetWallpaper(tabView.context, cropBitmap, screenSize);
        WallpaperUtils.saveSuggestWallpaperDimension(tabView.context);
        return null;
    }

    /**
     * Called on the UI thread after doInBackground returns normally. It hides the progress
     * indicator through MineThemeTabView.hideProgressAndRefresh.
     */
    protected void onPostExecute(Object result) {
        Void unused = (Void) result;
        MineThemeTabView.hideProgressAndRefresh(tabView);
        super.onPostExecute(unused);
    }

    MineThemeWallpaperTask(MineThemeTabView tabView) {
        super();
        this.tabView = tabView;
    }
}
