/*
 * Applies the theme at one list position of a MineThemeView. While loadWallpaperFromPackage
 * returns true for the theme's package, the runnable sets skipWallpaper and reposts itself every
 * 500 ms. Once it returns false, a theme different from currentTheme is broadcast with the
 * app-scoped apply action. The isApply flag then moves from the old entry to the new one, and
 * onThemeApplied is called.
 */
package com.welrovan.theme.store;

import android.content.Intent;

import app.util.AppUtils;

import com.welrovan.theme.store.x2.ThemeInfo;

class MineThemeApplyRunnable implements Runnable {
    final int position;
    final MineThemeView view;

    MineThemeApplyRunnable(MineThemeView view, int position) {
        this.view = view;
        this.position = position;
    }

    public void run() {
        ThemeInfo theme = (ThemeInfo)view.themes.get(position);
        if(view.loadWallpaperFromPackage(theme.packageName)) {
            view.skipWallpaper = true;
            // Reposting the same instance repeats run every 500 ms, and skipWallpaper stays true
            // the whole time, until loadWallpaperFromPackage finally returns false.
            view.postDelayed(this, 500L);
        } else {
            view.skipWallpaper = false;

            try {
                // A null currentTheme is only logged. The block below is then skipped, so no
                // broadcast goes out and no flag changes, but onThemeApplied still runs.
                if(view.currentTheme == null) {
                    AppUtils.logEventWithType(view.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                }

                if(view.currentTheme != null) {
                    if(!view.currentTheme.equals(theme.packageName)) {
                        Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                        intent.putExtra("EXTRA_THEME_NAME", theme.name);
                        // setPackage limits delivery to receivers inside this app.
                        intent.setPackage(view.context.getPackageName());
                        view.context.sendBroadcast(intent);
                    }

                    // A package with no position entry falls back to index 1. For example, if
                    // currentTheme is absent from positionByPackage, themes.get(1).isApply is
                    // cleared.
                    int oldPosition = view.positionByPackage.get(view.currentTheme) == null?1:((Integer)view.positionByPackage.get(view.currentTheme)).intValue();
                    ((ThemeInfo)view.themes.get(oldPosition)).isApply = false;
                    view.currentTheme = theme.packageName;
                    theme.isApply = true;
                }
            } catch (Exception e) {
                // Any exception, such as an index out of range, is logged and swallowed, and
                // onThemeApplied below still runs.
                AppUtils.logEventWithType(view.context, "ThemeStore", "applyTheme_run_ex");
            }

            view.onThemeApplied();
        }
    }
}
