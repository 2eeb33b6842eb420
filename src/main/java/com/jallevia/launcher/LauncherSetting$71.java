package com.jallevia.launcher;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.tortadex.effects.ImageUtils;

/**
 * Turning on notifications requires notification listener access first.
 */
class LauncherSetting$71 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$71(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    if (this.this$0.pref_desktop_show_notification.isChecked()) {
      if (!ImageUtils.isNotificationListenerServiceEnabled(this.this$0)) {
        CheckBoxPreference showNotificationPref = this.this$0.pref_desktop_show_notification;
        // Without that access a dialog is shown and the box is reverted, so it stays off.
        this.this$0.showNotificationDialog(this.this$0);
        this.this$0.pref_desktop_show_notification.setChecked(false);
      }
    }
    return false;
  }
}
