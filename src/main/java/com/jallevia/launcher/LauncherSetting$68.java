/*
 * Click listener for the hide-notification-bar checkbox. When the box has just been checked, it
 * shows a notice dialog and unchecks the box again. Only the confirm listener LauncherSetting$82,
 * which receives both status-bar preferences and the dialog, can turn the option on. When the box
 * is unchecked, on API 23 or later it re-enables the dark status-icon preference.
 */
package com.jallevia.launcher;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherSetting$68 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$68(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    if (this.launcherSetting.pref_desktop_hide_notification_bar.isChecked()) {
      CheckBoxPreference hideNotificationBarPref = this.launcherSetting.pref_desktop_hide_notification_bar;
      CheckBoxPreference statusDarkIconPref = this.launcherSetting.pref_desktop_status_dark_icon;
      MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
      dialog.setTitle(R.string.notice);
      dialog.setMessage(R.string.pref_notices_dialog_content);
      dialog.setPositiveButton(R.string.confirm, new LauncherSetting$82(this.launcherSetting, hideNotificationBarPref, statusDarkIconPref, dialog));
      dialog.setNegativeButton(R.string.cancel, null);
      dialog.show();
      // This reverts the toggle the framework already applied, so cancelling the dialog leaves the
      // option off.
      this.launcherSetting.pref_desktop_hide_notification_bar.setChecked(false);
    } else if (Build.VERSION.SDK_INT >= 23 && this.launcherSetting.pref_desktop_status_dark_icon != null) {
      this.launcherSetting.pref_desktop_status_dark_icon.setEnabled(true);
    }
    return false;
  }
}
