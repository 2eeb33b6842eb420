/*
 * Click listener for the lock-desktop checkbox. It logs the click and writes the unlock setting as
 * false when the box is checked.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$66 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;
  final /* synthetic */ CheckBoxPreference val$pref_desktop_lock_desktop;

  LauncherSetting$66(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
    this.launcherSetting = launcherSetting;
    this.val$pref_desktop_lock_desktop = checkBoxPreference;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    // Only the checked case writes anything. Unchecking the box leaves the stored unlock setting
    // unchanged here.
    if (this.val$pref_desktop_lock_desktop.isChecked()) {
      SettingData.setDesktopUnLockDesktop(this.launcherSetting, false);
    }
    return false;
  }
}
