/*
 * Runnable that reloads a WallpaperLocalView's wallpapers and then refreshes its list. The order
 * matters: the refresh must show the data just loaded.
 */
package com.welrovan.theme.store;

class WallpaperLocalRefreshTask implements Runnable {
    final WallpaperLocalView view;

    WallpaperLocalRefreshTask(WallpaperLocalView view) {
        this.view = view;
    }

    public void run() {
        WallpaperLocalView.loadWallpapers(this.view);
        WallpaperLocalView.refreshWallpaperList(this.view);
    }
}
