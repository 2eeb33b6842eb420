package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$73 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$73(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    LauncherSetting._access$3500(this.this$0, this.this$0);
    return false;
  }
}
