package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Opens the shared icon-scale dialog for the desktop icon scale preference.
 */
class LauncherSetting$72 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$72(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    // Same helper as the drawer handler, passed the desktop preference.
    LauncherSetting._access$1500(this.this$0, this.this$0, this.this$0.pref_desktop_icon_scale);
    return false;
  }
}
