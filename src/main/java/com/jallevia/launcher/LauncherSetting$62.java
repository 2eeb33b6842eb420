/*
 * Change listener for the vertical desktop margin list. It logs the change, shows the matching
 * entry label as the summary, and returns true so the framework stores the new value.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.sub.IconListPreference;

class LauncherSetting$62 implements Preference.OnPreferenceChangeListener {
  final /* synthetic */ LauncherSetting launcherSetting;
  final /* synthetic */ IconListPreference val$pref_desktop_vertical_margin;

  LauncherSetting$62(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
    this.launcherSetting = launcherSetting;
    this.val$pref_desktop_vertical_margin = iconListPreference;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    LauncherSetting.GAOnPreferenceChange(preference, newValue);
    // The string value is parsed as an index into pref_desktop_margin_entries, so "0" shows the
    // first label. A non-numeric value, or an index beyond the array, throws.
    this.val$pref_desktop_vertical_margin.setSummary(this.launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) newValue)]);
    return true;
  }
}
