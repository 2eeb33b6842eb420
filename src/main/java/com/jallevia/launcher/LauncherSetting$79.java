/*
 * Change listener that logs the change, sets the flag so the default-launcher summary refreshes,
 * and calls HomeReset.resetHome. It returns true so the framework stores the new value.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.liblauncher.launcherguide.HomeReset;

class LauncherSetting$79 implements Preference.OnPreferenceChangeListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$79(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    LauncherSetting.GAOnPreferenceChange(preference, newValue);
    this.launcherSetting.isUpdataDefaultLauncherSummarry = true;
    HomeReset.resetHome(this.launcherSetting);
    return true;
  }
}
