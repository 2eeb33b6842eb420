/*
 * Applies the desktop grid size chosen with two number pickers. Rows and columns go into the
 * activity's profile. Rows are stored through SettingData and columns through PrefStore under the
 * desktop column key. The summary is then updated and the dialog closed. Unlike the drawer
 * dialogs, no item scale is computed here.
 */
package com.jallevia.launcher;

class LauncherSetting$91 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.widget.NumberPicker val$colPicker;
    final com.jallevia.launcher.dialog.MaterialDialog val$materialDialog;
    final android.app.Activity val$hostActivity;
    final android.widget.NumberPicker val$rowPicker;

    LauncherSetting$91(com.jallevia.launcher.LauncherSetting setting, android.widget.NumberPicker rowPicker, android.widget.NumberPicker colPicker, android.app.Activity activity, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$rowPicker = rowPicker;
        this.val$colPicker = colPicker;
        this.val$hostActivity = activity;
        this.val$materialDialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        int rows = this.val$rowPicker.getValue();
        int columns = this.val$colPicker.getValue();
        this.launcherSetting.mProfile.numRows = this.val$rowPicker.getValue();
        this.launcherSetting.mProfile.numColumns = this.val$colPicker.getValue();
        com.jallevia.launcher.setting.data.SettingData.setDesktopGridRow(this.val$hostActivity, this.val$rowPicker.getValue());
        app.data.prefs.PrefStore.getInstance(this.val$hostActivity).putInt(app.data.prefs.PrefStore.getPrefName(this.val$hostActivity), "pref_desktop_grid_cloumn_size", this.val$colPicker.getValue());
        // The summary is built from the profile fields just assigned, cast to int so it reads, for
        // example, "5 x 4".
        this.launcherSetting.pref_desktop_grid_size.setSummary(new StringBuilder().append("").append((int) this.launcherSetting.mProfile.numRows).append(" x ").append((int) this.launcherSetting.mProfile.numColumns).toString());
        this.val$materialDialog.dismiss();
        return;
    }
}
