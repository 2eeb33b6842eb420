/*
 * Click listener that logs the click and then calls LauncherSetting._access$2800 with the activity
 * as both arguments. It returns false so the framework's default handling continues.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$60 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$60(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    LauncherSetting._access$2800(this.launcherSetting, this.launcherSetting);
    return false;
  }
}
