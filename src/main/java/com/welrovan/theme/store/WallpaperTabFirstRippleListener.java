package com.welrovan.theme.store;

class WallpaperTabFirstRippleListener implements RippleView.RippleListener {
    final WallpaperTabActivity activity;

    WallpaperTabFirstRippleListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public void onRipple(RippleView rippleView) {
        activity.selectTab(0);
    }
}
