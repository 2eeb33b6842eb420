/*
 * Opens the wallpaper setting screen for the clicked card's wallpaper, using the adapter's
 * context, and logs two analytics events for the sidebar click.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Intent;
import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import app.util.AppUtils;

class WallpaperClickListener implements View.OnClickListener {
    final ThemeWallpaper wallpaper;
    final SuggestAdapter wallpaperAdapter;

    WallpaperClickListener(SuggestAdapter wallpaperAdapter2, ThemeWallpaper themeWallpaper) {
        this.wallpaperAdapter = wallpaperAdapter2;
        this.wallpaper = themeWallpaper;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.wallpaperAdapter.context, WallpaperSetActivity.class);
        // The wallpaper is passed as an extra under "wallpaper_data". The "back_to_store" flag is
        // also set for the opened screen to read.
        intent.putExtra("wallpaper_data", this.wallpaper);
        intent.putExtra("back_to_store", true);
        this.wallpaperAdapter.context.startActivity(intent);
        // Logged after the activity is started, first as a generic sidebar click and then as the
        // specific item clicked.
        AppUtils.logEventWithType(this.wallpaperAdapter.context, "202006_side_bar_click",
                "wallpaper");
        AppUtils.logEventWithType(this.wallpaperAdapter.context, "sidebar_click_items_p",
                "newwallpaper");
    }
}
