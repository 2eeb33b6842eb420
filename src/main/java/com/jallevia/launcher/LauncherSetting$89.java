/*
 * Applies the portrait app-drawer grid chosen with two number pickers. The rows and columns are
 * copied into the activity's profile and stored. An item scale is then chosen so that a grid
 * larger than the stored default still fits. Finally the summary shows "rows x columns" and the
 * dialog closes.
 */
package com.jallevia.launcher;

class LauncherSetting$89 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.widget.NumberPicker val$colPicker;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.app.Activity val$hostActivity;
    final android.widget.NumberPicker val$rowPicker;

    LauncherSetting$89(com.jallevia.launcher.LauncherSetting setting, android.widget.NumberPicker rowPicker, android.widget.NumberPicker colPicker, android.app.Activity activity, com.jallevia.launcher.dialog.MaterialDialog dialog) {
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
        this.launcherSetting.mProfile.allAppsPortraitGridNumRows = this.val$rowPicker.getValue();
        this.launcherSetting.mProfile.allAppsPortraitGridNumCols = this.val$colPicker.getValue();
        com.jallevia.launcher.setting.data.SettingData.setDrawerGridRow(this.val$hostActivity, this.val$rowPicker.getValue());
        // Rows are stored through SettingData, while columns go straight to PrefStore under the
        // preference file name and the drawer column key.
        app.data.prefs.PrefStore.getInstance(this.val$hostActivity).putInt(app.data.prefs.PrefStore.getPrefName(this.val$hostActivity), "pref_drawer_grid_cloumn_size", this.val$colPicker.getValue());
        // Each default size is looked up by its size key with "pref_default_size" appended.
        int defaultRows = com.jallevia.launcher.setting.data.SettingData.getDrawerDefaultSize(this.val$hostActivity, "pref_drawer_grid_row_sizepref_default_size");
        int defaultColumns = com.jallevia.launcher.setting.data.SettingData.getDrawerDefaultSize(this.val$hostActivity, "pref_drawer_grid_cloumn_sizepref_default_size");
        rows = this.val$rowPicker.getValue();
        columns = this.val$colPicker.getValue();
        // Items keep scale 1 unless the chosen grid exceeds the default in rows or in columns.
        if ((rows > defaultRows) || (columns > defaultColumns)) {
            // Compares grid shapes: if the chosen grid is relatively wider than the default,
            // columns limit item size; otherwise rows do. Example with default 5x4 (difference 1):
            // choosing 5x6 gives -1 < 1, so scale is 4/6 ≈ 0.67. Choosing 7x4 gives 3, so scale is
            // 5/7 ≈ 0.71.
            if ((rows - columns) < (defaultRows - defaultColumns)) {
                com.jallevia.launcher.setting.data.SettingData.setDrawerItemScaleSize(this.val$hostActivity, (((float) defaultColumns) / ((float) columns)));
            } else {
                float scale = (((float) defaultRows) / ((float) rows));
                com.jallevia.launcher.setting.data.SettingData.setDrawerItemScaleSize(this.val$hostActivity, scale);
            }
        } else {
            // Grids no larger than the default in either dimension keep items at full size.
            com.jallevia.launcher.setting.data.SettingData.setDrawerItemScaleSize(this.val$hostActivity, 1.0f);
        }
        this.launcherSetting.pref_drawer_grid_size.setSummary(new StringBuilder().append(this.val$rowPicker.getValue()).append(" x ").append(this.val$colPicker.getValue()).toString());
        this.val$dialog.dismiss();
        return;
    }
}
