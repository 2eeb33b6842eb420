/*
 * Change listener that maps a chosen search-style value to a search-page value and saves it
 * through SettingData.setDesktopSearchPage.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$63 implements Preference.OnPreferenceChangeListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$63(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceChange(Preference preference, Object o) {
    CharSequence newValue = (CharSequence) o;
    // Three styles are recognised: enhanced, native and google. Each is mapped to its matching
    // page name.
    if (TextUtils.equals(newValue, "enhanced_search_style")) {
      SettingData.setDesktopSearchPage(this.launcherSetting, "enhanced_search_page");
    } else if (TextUtils.equals(newValue, "native_search_style")) {
      SettingData.setDesktopSearchPage(this.launcherSetting, "native_search_page");
    } else if (!TextUtils.equals(newValue, "google_search_style")) {
      // An unrecognised value returns early without saving anything.
      return false;
    } else {
      SettingData.setDesktopSearchPage(this.launcherSetting, "google_search_page");
    }
    // Both paths return false, so the framework never stores the selected value itself.
    // SettingData is the only place it is recorded.
    return false;
  }
}
