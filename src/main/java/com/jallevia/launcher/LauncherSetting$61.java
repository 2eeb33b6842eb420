/*
 * Change listener for the horizontal desktop margin list. It logs the change, shows the matching
 * entry label as the summary, and returns true so the framework stores the new value.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.sub.IconListPreference;

class LauncherSetting$61 implements Preference.OnPreferenceChangeListener {
  final /* synthetic */ LauncherSetting launcherSetting;
  final /* synthetic */ IconListPreference val$pref_desktop_horizontal_margin;

  LauncherSetting$61(LauncherSetting launcherSetting, IconListPreference iconListPreference) {
    this.launcherSetting = launcherSetting;
    this.val$pref_desktop_horizontal_margin = iconListPreference;
  }

  public boolean onPreferenceChange(Preference preference, Object newValue) {
    LauncherSetting.GAOnPreferenceChange(preference, newValue);
    // newValue is the selected entry value as a string, parsed into an index into
    // pref_desktop_margin_entries, so "2" shows the third label. A non-numeric value, or an index
    // past the array's end, throws.
    this.val$pref_desktop_horizontal_margin.setSummary(this.launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries)[Integer.parseInt((String) newValue)]);
    return true;
  }
}
