/*
 * Opens the wallpaper set screen for one wallpaper when its cell is tapped. It logs an analytics
 * event first and passes both the wallpaper and its prime flag as extras.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.x2.ThemeWallpaper;

class WallpaperDetailClickListener implements View.OnClickListener {
    final WallpaperListAdapter adapter;
    final ThemeWallpaper info;

    WallpaperDetailClickListener(WallpaperListAdapter adapter, ThemeWallpaper info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        app.util.AppUtils.logEvent(adapter.context, "theme_wallpaper_click_detail");

        Intent intent = new Intent(adapter.context, WallpaperSetActivity.class);
        intent.putExtra("wallpaper_data", info);
        // The prime flag is sent as its own extra as well as inside the wallpaper object.
        intent.putExtra("isPrimeWallpaper", info.isPrime);
        adapter.context.startActivity(intent);
    }
}
