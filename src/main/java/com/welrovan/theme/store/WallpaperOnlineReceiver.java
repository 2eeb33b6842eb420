package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told that a new wallpaper catalogue was downloaded: the wallpaper tab's pages reload it.
 */
class WallpaperOnlineReceiver extends BroadcastReceiver {
    final WallpaperTabActivity activity;

    WallpaperOnlineReceiver(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both pages reload from the cache file, which the download replaced before sending.
        activity.latestView.refresh();
        activity.categoryView.refresh();
    }
}
