/*
 * Switches the wallpaper tab screen to its second tab, index 1, once the tapped view's ripple
 * animation completes.
 */
package com.welrovan.theme.store;

import com.example.search.view.RippleView;

class WallpaperTabSecondRippleListener implements RippleView.OnRippleCompleteListener {
    final WallpaperTabActivity activity;

    WallpaperTabSecondRippleListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public void onComplete(RippleView rippleView) {
        activity.selectTab(1);
    }
}
