/*
 * Click listener that copies the persistent-search-bar checkbox state into
 * SettingData.setShowSearchBar. It returns false so the framework's default handling continues.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$65 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;
  final /* synthetic */ CheckBoxPreference val$pref_persistent_search_bar;

  LauncherSetting$65(LauncherSetting launcherSetting, CheckBoxPreference checkBoxPreference) {
    this.launcherSetting = launcherSetting;
    this.val$pref_persistent_search_bar = checkBoxPreference;
  }

  public boolean onPreferenceClick(Preference preference) {
    // The framework toggles the checkbox before this listener runs, so isChecked() gives the new
    // state that is stored.
    if (this.val$pref_persistent_search_bar.isChecked()) {
      SettingData.setShowSearchBar(this.launcherSetting, true);
    } else {
      SettingData.setShowSearchBar(this.launcherSetting, false);
    }
    return false;
  }
}
