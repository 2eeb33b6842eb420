package com.welrovan.theme.store;

/**
 * A ripple on the second tab selects page 1.
 */
class ThemeTabSecondRippleListener implements RippleView.RippleListener {
  final ThemeTabActivity activity;

  ThemeTabSecondRippleListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRipple(RippleView view) {
    activity.selectPage(1);
  }
}
