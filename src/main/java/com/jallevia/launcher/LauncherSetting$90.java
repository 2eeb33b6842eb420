/*
 * Landscape counterpart of the drawer grid dialog. It writes the chosen rows and columns into the
 * profile and the preferences. It then derives a landscape item scale against a fixed reference
 * grid of 3 rows by 6 columns, updates the summary and closes the dialog.
 */
package com.jallevia.launcher;

class LauncherSetting$90 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.widget.NumberPicker val$colPicker;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.app.Activity val$hostActivity;
    final android.widget.NumberPicker val$rowPicker;

    LauncherSetting$90(com.jallevia.launcher.LauncherSetting setting, android.widget.NumberPicker rowPicker, android.widget.NumberPicker colPicker, android.app.Activity activity, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$rowPicker = rowPicker;
        this.val$colPicker = colPicker;
        this.val$hostActivity = activity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        int rows = this.val$rowPicker.getValue();
        int columns = this.val$colPicker.getValue();
        this.launcherSetting.mProfile.allAppsLandscapeGridNumRows = this.val$rowPicker.getValue();
        this.launcherSetting.mProfile.allAppsLandscapeGridNumCols = this.val$colPicker.getValue();
        com.jallevia.launcher.setting.data.SettingData.setDrawerLandscapeGridRow(this.val$hostActivity, this.val$rowPicker.getValue());
        // Columns are written directly through PrefStore under the landscape column key, while
        // rows go through SettingData.
        app.data.prefs.PrefStore.getInstance(this.val$hostActivity).putInt(app.data.prefs.PrefStore.getPrefName(this.val$hostActivity), "pref_drawer_landscape_grid_cloumn_size", this.val$colPicker.getValue());
        rows = this.val$rowPicker.getValue();
        columns = this.val$colPicker.getValue();
        // The reference grid here is fixed at 3x6 rather than read from stored defaults, and scale
        // stays 1 unless the grid is larger in either dimension.
        if ((rows > 3) || (columns > 6)) {
            // rows + 3 < columns is the same test as rows - columns < 3 - 6, the shape comparison
            // against 3x6. For 3x8, 6 < 8, so scale is 6/8 = 0.75. For 5x6, 8 < 6 is false, so
            // scale is 3/5 = 0.6.
            if ((rows + 3) < columns) {
                com.jallevia.launcher.setting.data.SettingData.setDrawerItemScaleSizeLand(this.val$hostActivity, (6 / ((float) columns)));
            } else {
                float scale = (3 / ((float) rows));
                com.jallevia.launcher.setting.data.SettingData.setDrawerItemScaleSizeLand(this.val$hostActivity, scale);
            }
        } else {
            com.jallevia.launcher.setting.data.SettingData.setDrawerItemScaleSizeLand(this.val$hostActivity, 1.0f);
        }
        this.launcherSetting.pref_drawer_landscape_grid_size.setSummary(new StringBuilder().append(this.val$rowPicker.getValue()).append(" x ").append(this.val$colPicker.getValue()).toString());
        this.val$dialog.dismiss();
        return;
    }
}
