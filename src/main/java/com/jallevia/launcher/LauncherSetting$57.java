/*
 * Click listener that logs the click and then passes the activity, as both arguments, with the
 * drawer icon-scale preference to LauncherSetting._access$1500.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$57 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$57(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    LauncherSetting._access$1500(this.launcherSetting, this.launcherSetting, this.launcherSetting.pref_drawer_icon_scale);
    return false;
  }
}
