/*
 * Switches the live-wallpaper screen to page 1 once the second tab's ripple animation completes,
 * not on the initial touch.
 */
package com.welrovan.theme.store;

import com.example.search.view.RippleView;

class LiveWallpaperSecondRippleListener implements RippleView.OnRippleCompleteListener {
  final LiveWallpaperActivity activity;

  LiveWallpaperSecondRippleListener(LiveWallpaperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete(RippleView view) {
    activity.selectPage(1);
  }
}
