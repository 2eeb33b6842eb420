package com.welrovan.theme.store;

/**
 * A ripple on the second tab selects page 1.
 */
class LiveWallpaperSecondRippleListener implements RippleView.RippleListener {
  final LiveWallpaperActivity activity;

  LiveWallpaperSecondRippleListener(LiveWallpaperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRipple(RippleView view) {
    activity.selectPage(1);
  }
}
