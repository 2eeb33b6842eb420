/*
 * Click listener that stores the dark status-icon checkbox state through
 * SettingData.setDesktopStatusDarkIcon, without logging the click.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$69 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$69(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    // The framework toggles the box before this listener runs, so isChecked() is the value being
    // saved.
    if (this.launcherSetting.pref_desktop_status_dark_icon.isChecked()) {
      SettingData.setDesktopStatusDarkIcon(this.launcherSetting, true);
    } else {
      SettingData.setDesktopStatusDarkIcon(this.launcherSetting, false);
    }
    return false;
  }
}
