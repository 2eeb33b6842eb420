/*
 * Click listener for a checkbox that can only take effect while this app is the default launcher.
 * On Oreo or later, when the box has just been checked and the app is not the default, it unchecks
 * the box again. It then shows a dialog built from a shared prefix plus brand-specific
 * instructions. The confirm button goes to LauncherSetting$59$2, and the dismiss listener
 * LauncherSetting$59$1 refreshes the default-launcher summary. In every other case only the click
 * is logged.
 */
package com.jallevia.launcher;

import android.content.res.Resources;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherSetting$59 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$59(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    // Below Oreo, or when the app is already the default launcher, the checkbox keeps whatever
    // state the click gave it.
    if (Utilities.ATLEAST_OREO) {
      if (!LauncherSetting.isDefaultLauncher(this.launcherSetting)) {
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
        // The framework has already toggled the box, so checked here means the user just turned it
        // on. Reverting it keeps the option off until the app becomes the default.
        if (checkBoxPreference.isChecked()) {
          checkBoxPreference.setChecked(false);
          MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
          StringBuilder stringBuilder;
          Resources resources;
          int i;
          // Brand matching uses exact, case-sensitive equals. Each of the three named brands gets
          // its own instruction string, and every other brand falls through to the generic
          // message.
          if (Build.BRAND.equals("Xiaomi")) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o));
            resources = this.launcherSetting.getResources();
            i = R.string.pref_set_default_launcher_dialog_on_xiaomi_msg;
          } else if (Build.BRAND.equals("Meizu")) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o));
            resources = this.launcherSetting.getResources();
            i = R.string.pref_set_default_launcher_dialog_on_meizu_msg;
          } else if (Build.BRAND.equals("HONOR")) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o));
            resources = this.launcherSetting.getResources();
            i = R.string.pref_set_default_launcher_dialog_on_honor_msg;
          } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.launcherSetting.getResources().getString(R.string.pref_add_new_apps_to_desktop_over_o));
            resources = this.launcherSetting.getResources();
            i = R.string.pref_set_default_launcher_dialog_on_msg;
          }
          stringBuilder.append(resources.getString(i));
          dialog.setMessage(stringBuilder.toString());
          dialog.setTitle(R.string.pref_set_default_launcher_title);
          // The positive button reuses the title string as its label. No negative button is set.
          dialog.setPositiveButton(R.string.pref_set_default_launcher_title, new LauncherSetting$59$2(this, dialog));
          // The dismiss listener runs whether the dialog closes through the confirm button or in
          // some other way.
          dialog.setOnDismissListener(new LauncherSetting$59$1(this));
          dialog.show();
        }
      }
    }
    return false;
  }
}
