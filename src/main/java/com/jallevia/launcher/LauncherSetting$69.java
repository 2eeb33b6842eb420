package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Copies the dark status icon checkbox into setting data.
 */
class LauncherSetting$69 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$69(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    // The checkbox already holds its new state when this runs.
    if (this.this$0.pref_desktop_status_dark_icon.isChecked()) {
      SettingData.setDesktopStatusDarkIcon(this.this$0, true);
    } else {
      SettingData.setDesktopStatusDarkIcon(this.this$0, false);
    }
    return false;
  }
}
