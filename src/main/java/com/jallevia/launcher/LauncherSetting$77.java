/*
 * Change listener for the launcher-model list. It accepts only three known model values, and for
 * those it flags a launcher restart and switches the model through SettingData.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$77 implements Preference.OnPreferenceChangeListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$77(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceChange(Preference preference, Object o) {
    CharSequence newValue = (CharSequence) o;
    // z becomes the return value, so the framework stores the new value only for the three
    // recognised models. Any other value is rejected and nothing changes.
    boolean z = TextUtils.equals(newValue, "launcher_model_normal") || TextUtils.equals(newValue, "launcher_model_s10") || TextUtils.equals(newValue, "launcher_model_ios");
    if (z) {
      // mRestartLauncher is a static flag shared across instances. It is set before the switch
      // call.
      LauncherSetting.mRestartLauncher = true;
      SettingData.switchLauncherModel(this.launcherSetting, (String) o);
    }
    return z;
  }
}
