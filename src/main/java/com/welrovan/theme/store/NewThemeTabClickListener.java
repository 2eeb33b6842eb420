/*
 * Forwards any click on its view to the activity's static handleButtonClick, passing the activity.
 */
package com.welrovan.theme.store;

import android.view.View;

class NewThemeTabClickListener implements View.OnClickListener {
  final NewThemeTabActivity activity;

  NewThemeTabClickListener(NewThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    NewThemeTabActivity.handleButtonClick(activity);
  }
}
