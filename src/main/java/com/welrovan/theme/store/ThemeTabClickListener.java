/*
 * Forwards any click on its view to the activity's static handleButtonClick, passing the activity.
 */
package com.welrovan.theme.store;

import android.view.View;

class ThemeTabClickListener implements View.OnClickListener {
  final ThemeTabActivity activity;

  ThemeTabClickListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    ThemeTabActivity.handleButtonClick(activity);
  }
}
