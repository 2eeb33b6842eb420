/*
 * Click listener that opens SearchStyleActivity for a result without logging the click. Request
 * code 1111 must match the activity's result handling.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

class LauncherSetting$64 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$64(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    this.launcherSetting.startActivityForResult(new Intent(this.launcherSetting, SearchStyleActivity.class), 1111);
    return false;
  }
}
