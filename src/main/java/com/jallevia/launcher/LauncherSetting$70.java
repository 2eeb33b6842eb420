package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Logs the click; the checkbox state read here is not used.
 */
class LauncherSetting$70 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$70(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    // The result of isChecked is discarded.
    this.this$0.pref_desktop_transparent_status_bar_clone.isChecked();
    return false;
  }
}
