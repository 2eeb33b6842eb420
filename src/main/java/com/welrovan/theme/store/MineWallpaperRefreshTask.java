/*
 * When run, reloads theme packages and then caches wallpapers for the held MineWallpaperView,
 * always in that order.
 */
package com.welrovan.theme.store;

class MineWallpaperRefreshTask implements Runnable {

    final MineWallpaperView view;

    MineWallpaperRefreshTask(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public void run() {
        MineWallpaperView.loadThemePackages(view);
        MineWallpaperView.cacheWallpapers(view);
    }
}
