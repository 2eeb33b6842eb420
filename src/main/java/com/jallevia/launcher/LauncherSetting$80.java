/*
 * Click listener for choosing hidden apps, without logging the click. Utilities.IS_IOS_LAUNCHER
 * picks between LauncherSetting._access$3700 and ChoseAppsActivity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$80 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$80(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    if (Utilities.IS_IOS_LAUNCHER) {
      LauncherSetting._access$3700(this.launcherSetting, this.launcherSetting);
    } else {
      // The app picker is seeded with the current hidden-apps JSON and a title string. It is
      // started for a result with request code 33, which the activity's result handling must
      // match.
      ChoseAppsActivity.startActivityForJsonResult(this.launcherSetting, SettingData.getHideAppsJson(this.launcherSetting), this.launcherSetting.getString(R.string.select_app_to_hide), 33);
    }
    return false;
  }
}
