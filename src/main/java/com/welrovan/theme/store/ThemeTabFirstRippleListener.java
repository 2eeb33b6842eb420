package com.welrovan.theme.store;

/**
 * A ripple on the first tab selects page 0.
 */
class ThemeTabFirstRippleListener implements RippleView.RippleListener {
  final ThemeTabActivity activity;

  ThemeTabFirstRippleListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onRipple(RippleView view) {
    activity.selectPage(0);
  }
}
