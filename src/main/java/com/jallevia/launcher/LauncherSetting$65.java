package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Copies the persistent search bar checkbox into setting data.
 */
class LauncherSetting$65 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;
  final /* synthetic */ CheckBoxPreference val$pref_persistent_search_bar;

  LauncherSetting$65(LauncherSetting this$0, CheckBoxPreference checkBoxPreference) {
    this.this$0 = this$0;
    this.val$pref_persistent_search_bar = checkBoxPreference;
  }

  public boolean onPreferenceClick(Preference preference) {
    // The checkbox has already toggled when this runs, so isChecked gives the new state.
    if (this.val$pref_persistent_search_bar.isChecked()) {
      SettingData.setShowSearchBar(this.this$0, true);
    } else {
      SettingData.setShowSearchBar(this.this$0, false);
    }
    return false;
  }
}
