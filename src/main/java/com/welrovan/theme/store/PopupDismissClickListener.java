/*
 * Closes the given popup when its view is clicked, which also triggers any OnDismissListener
 * registered on that popup.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
  final PopupWindow popupWindow;
  final NewThemeTabActivity activity;

  PopupDismissClickListener(NewThemeTabActivity activity, PopupWindow popupWindow) {
    this.activity = activity;
    this.popupWindow = popupWindow;
  }

  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }
}
