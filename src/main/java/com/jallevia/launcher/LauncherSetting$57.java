package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$57 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$57(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  /**
   * Opens the shared icon-scale dialog for the drawer icon scale preference.
   */
  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    // Same helper as the desktop icon scale handler, passed the drawer preference instead.
    LauncherSetting._access$1500(this.this$0, this.this$0, this.this$0.pref_drawer_icon_scale);
    return false;
  }
}
