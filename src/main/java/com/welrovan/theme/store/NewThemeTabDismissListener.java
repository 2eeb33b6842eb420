/*
 * Calls the activity's static fadeBackground with false whenever the attached popup is dismissed,
 * by any means.
 */
package com.welrovan.theme.store;

import android.widget.PopupWindow;

class NewThemeTabDismissListener implements PopupWindow.OnDismissListener {
  final NewThemeTabActivity activity;

  NewThemeTabDismissListener(NewThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss() {
    NewThemeTabActivity.fadeBackground(activity, false);
  }
}
