package com.welrovan.theme.store;

/**
 * A ripple on the first tab selects page 0.
 */
class LiveWallpaperFirstRippleListener implements RippleView.RippleListener {
  final LiveWallpaperActivity activity;

  LiveWallpaperFirstRippleListener(LiveWallpaperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRipple(RippleView view) {
    activity.selectPage(0);
  }
}
