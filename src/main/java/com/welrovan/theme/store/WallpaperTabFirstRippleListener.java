/*
 * Switches the wallpaper tab screen to its first tab, index 0, once the tapped view's ripple
 * animation completes.
 */
package com.welrovan.theme.store;

import com.example.search.view.RippleView;

class WallpaperTabFirstRippleListener implements RippleView.OnRippleCompleteListener {
    final WallpaperTabActivity activity;

    WallpaperTabFirstRippleListener(WallpaperTabActivity activity) {
        this.activity = activity;
    }

    public void onComplete(RippleView rippleView) {
        activity.selectTab(0);
    }
}
