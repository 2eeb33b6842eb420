/*
 * Dialog button handler that broadcasts a fixed storage-request action limited to this app's
 * package, so only the app's own receivers get it. Which button fired is not checked.
 */
package com.welrovan.theme.store;

import android.content.DialogInterface;
import android.content.Intent;

class ThemeTabStorageRequestListener implements DialogInterface.OnClickListener {
  final ThemeTabActivity activity;

  ThemeTabStorageRequestListener(ThemeTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent("com.welrovan.theme.REQUEST_STORAGE_INTENT");
    intent.setPackage(activity.getPackageName());
    activity.sendBroadcast(intent);
  }
}
