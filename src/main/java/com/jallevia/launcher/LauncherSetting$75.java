package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.util.AppUtil;

/**
 * Opens the store listing for this app's own package.
 */
class LauncherSetting$75 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$75(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    AppUtil.gotoGooglePlay(this.this$0, this.this$0.getPackageName());
    // Returning true marks the click as handled.
    return true;
  }
}
