package com.welrovan.theme.store;

class WallpaperTabSecondRippleListener implements RippleView.RippleListener {
    final WallpaperTabActivity activity;

    WallpaperTabSecondRippleListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public void onRipple(RippleView rippleView) {
        activity.selectTab(1);
    }
}
