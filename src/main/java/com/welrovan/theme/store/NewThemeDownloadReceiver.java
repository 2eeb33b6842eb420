/*
 * Reloads the activity's themes on either of two broadcasts: a theme-download action built from
 * the app's own package name, or a fixed theme-uninstalled action. Any other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class NewThemeDownloadReceiver extends BroadcastReceiver {
  final NewThemeTabActivity activity;

  NewThemeDownloadReceiver(NewThemeTabActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    String packageName = activity.getPackageName();
    if (TextUtils.equals(action, packageName + ".action_theme_download_label")
        || TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")) {
      NewThemeTabActivity.reloadThemes(activity);
    }
  }
}
