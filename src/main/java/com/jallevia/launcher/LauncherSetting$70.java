/*
 * Click listener that logs the click through GAOnPreferenceClick. It returns false so the
 * framework's default click handling still runs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$70 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$70(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    this.launcherSetting.pref_desktop_transparent_status_bar_clone.isChecked();
    return false;
  }
}
