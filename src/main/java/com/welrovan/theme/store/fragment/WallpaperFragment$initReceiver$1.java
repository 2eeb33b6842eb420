package com.welrovan.theme.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Reloads the wallpaper feed when the online wallpaper action arrives, forcing a load for that one
 * update.
 */
public final class WallpaperFragment$initReceiver$1 extends BroadcastReceiver {
    final WallpaperFragment fragment;

    WallpaperFragment$initReceiver$1(WallpaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.welrovan.theme_WALLPAPER_ONLINE_ACTION")) {
            // The load flag is raised only around this update and cleared after, so a later
            // onStart does not reload the feed again.
            this.fragment.setNeedsLoad(true);
            this.fragment.getWallpaperFeedView().update();
            this.fragment.setNeedsLoad(false);
        }
    }
}
