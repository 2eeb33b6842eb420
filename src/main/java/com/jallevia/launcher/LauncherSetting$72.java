/*
 * Click listener that logs the click and then passes the activity, as both arguments, with the
 * desktop icon-scale preference to LauncherSetting._access$1500.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$72 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$72(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    LauncherSetting._access$1500(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_desktop_icon_scale);
    return false;
  }
}
