/*
 * On click, the wallpaper tab screen sends a broadcast with the action "open_wallpaper3d". The
 * intent carries no target package and no extras, so any receiver registered for that action can
 * get it.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

class WallpaperTabOpenListener implements View.OnClickListener {
    final WallpaperTabActivity activity;

    WallpaperTabOpenListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        String open3dKey = WallpaperTabActivity.open3dKey;
        intent.setAction("open_wallpaper3d");
        activity.sendBroadcast(intent);
    }
}
