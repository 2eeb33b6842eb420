/*
 * Click listener that logs the click and then calls LauncherSetting._access$3500 with the activity
 * as both arguments. It returns false.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$73 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$73(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    LauncherSetting._access$3500(this.launcherSetting, this.launcherSetting);
    return false;
  }
}
