/*
 * Applies the activity's theme once no install of its package is running, rechecking every 500 ms
 * until then. If the theme is not yet marked applied, it sends an apply broadcast carrying the
 * package, name, whole theme and position, and marks it applied. It then calls finishApplying,
 * which also runs when sending throws.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import com.welrovan.theme.store.x2.ThemeInfo;

import app.util.AppUtils;

class ApplyThemeRunnable implements Runnable {
    final ThemeApplyActivity activity;
    final int position;

    ApplyThemeRunnable(ThemeApplyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        ThemeInfo info = activity.themeInfo;
        if (activity.isThemeInstalling(info.packageName)) {
            activity.waitingForInstall = true;
            // Reposting this same runnable on the decor view's handler waits for the install
            // without blocking the UI thread.
            activity.getWindow().getDecorView().getHandler().postDelayed(this, 500);
            return;
        }

        activity.waitingForInstall = false;

        try {
            if (!info.isApply) {
                Intent intent = new Intent(activity.getPackageName() + ".ACTION_APPLY_THEME");
                intent.putExtra("EXTRA_THEME_PKG", info.packageName);
                intent.putExtra("EXTRA_THEME_NAME", info.name);
                intent.setPackage(activity.getPackageName());
                intent.putExtra("theme_data", activity.themeInfo);
                intent.putExtra("position", position);
                activity.sendBroadcast(intent);
            }
            info.isApply = true;
        } catch (Exception e) {
            AppUtils.logEventWithType(activity, "ThemeStore", "applyTheme_run_ex");
        }

        activity.finishApplying();
    }
}
