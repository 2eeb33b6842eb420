/*
 * Switches the live-wallpaper screen to page 0 once the first tab's ripple animation completes,
 * not on the initial touch.
 */
package com.welrovan.theme.store;

import com.example.search.view.RippleView;

class LiveWallpaperFirstRippleListener implements RippleView.OnRippleCompleteListener {
  final LiveWallpaperActivity activity;

  LiveWallpaperFirstRippleListener(LiveWallpaperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(RippleView view) {
    activity.selectPage(0);
  }
}
