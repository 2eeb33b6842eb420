/*
 * Click listener that passes this app's own package name to AppUtil.gotoGooglePlay. It returns
 * true, so the framework does no further click handling.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.util.AppUtil;

class LauncherSetting$75 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$75(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    AppUtil.gotoGooglePlay(this.launcherSetting, this.launcherSetting.getPackageName());
    return true;
  }
}
