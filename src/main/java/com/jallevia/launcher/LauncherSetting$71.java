/*
 * Click listener for the show-notification checkbox. It logs the click, and when the box has just
 * been checked it requires notification-listener access.
 */
package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.tortadex.effects.ImageUtils;

class LauncherSetting$71 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$71(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    if (this.launcherSetting.pref_desktop_show_notification.isChecked()) {
      // Without notification-listener access, the listener shows the permission dialog and
      // unchecks the box. The option therefore stays off until access is granted. Turning the box
      // off, or turning it on when access already exists, needs no action.
      if (!ImageUtils.isNotificationListenerServiceEnabled(this.launcherSetting)) {
        CheckBoxPreference showNotificationPref = this.launcherSetting.pref_desktop_show_notification;
        this.launcherSetting.showNotificationDialog(this.launcherSetting);
        this.launcherSetting.pref_desktop_show_notification.setChecked(false);
      }
    }
    return false;
  }
}
