/*
 * Click listener that logs the click and shows an informational MaterialDialog explaining how to
 * add items to the desktop. No buttons are set on the dialog, and the listener returns false.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherSetting$67 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$67(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    Activity activity = this.launcherSetting;
    MaterialDialog materialDialog = new MaterialDialog(activity);
    materialDialog.setTitle(R.string.pref_desktop_how_to_add_desktop_title);
    materialDialog.setMessage(R.string.pref_desktop_how_to_add_desktop_content);
    materialDialog.show();
    return false;
  }
}
