/*
 * Saves the drawer text size. The raw bar progress is taken as a percentage, stored as a fraction
 * through SettingData.setDrawerTextSize and shown as the summary before the dialog closes.
 */
package com.jallevia.launcher;

class LauncherSetting$99 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.app.Activity val$hostActivity;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.widget.SeekBar val$seekBar;

    LauncherSetting$99(com.jallevia.launcher.LauncherSetting setting, android.app.Activity activity, android.widget.SeekBar seekBar, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$hostActivity = activity;
        this.val$seekBar = seekBar;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // No getPercentage mapping is applied here: progress 110 is stored as 1.1f and shown as
        // "110%".
        com.jallevia.launcher.setting.data.SettingData.setDrawerTextSize(this.val$hostActivity, ((float) (((double) this.val$seekBar.getProgress()) / 100)));
        this.launcherSetting.pref_drawer_text_size.setSummary(new StringBuilder().append(this.val$seekBar.getProgress()).append("%").toString());
        this.val$dialog.dismiss();
        return;
    }
}
