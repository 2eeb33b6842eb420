/*
 * Routes four broadcast actions into MineTabActivity; any other action is ignored. A theme install
 * or uninstall refreshes the first and fourth tabs and updates the third. A download-and-apply
 * request records the package as selected and pushes it into the first and fourth tabs. Mine
 * wallpaper data is stored and then the wallpaper adapter is refreshed, while favorite wallpaper
 * data is only stored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortadex.util.WallpaperDataUtils;

class MineThemeBroadcastReceiver extends BroadcastReceiver {
    final MineTabActivity activity;

    MineThemeBroadcastReceiver(MineTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // The refreshing flag is on only while the tabs refresh. This branch assumes the tabs
            // exist, unlike the apply branch below. Installed loads once, so it reloads here.
            activity.refreshing = true;
            activity.firstTab.refresh();
            activity.thirdTab.update();
            activity.fourthTab.refresh();
            activity.refreshing = false;
        } else if (TextUtils.equals(action, "action_download_and_apply_theme")) {
            // A missing package extra leaves selectedPackage and both tabs unchanged.
            String extra = intent.getStringExtra("extra_theme_package_name");
            if (extra != null) {
                activity.selectedPackage = extra;
                // Each tab is null-checked on its own, so the selection is kept even before the
                // tabs exist and is applied to whichever tab does exist.
                if (activity.firstTab != null) {
                    activity.firstTab.setThemeName(activity.selectedPackage);
                    activity.firstTab.refresh();
                }
                if (activity.fourthTab != null) {
                    activity.fourthTab.setThemeName(activity.selectedPackage);
                    activity.fourthTab.refresh();
                }
            }
        } else if (TextUtils.equals(action, "action_mine_data_change")) {
            String extra = intent.getStringExtra("extra_wallpaper_data");
            WallpaperDataUtils.updateMineWallpaperData(activity, extra, false);
            if (activity.wallpaperAdapter != null) {
                activity.wallpaperAdapter.refresh();
            }
        } else if (TextUtils.equals(action, "action_favorite_data_change")) {
            String extra = intent.getStringExtra("extra_wallpaper_data");
            // Favorite data is stored, but no adapter is refreshed on this path.
            WallpaperDataUtils.updateFavoriteWallpaperData(activity, extra, false);
        }
    }
}
