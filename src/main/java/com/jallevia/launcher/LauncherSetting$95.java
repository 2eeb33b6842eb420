/*
 * Saves the dock icon size chosen on the seek bar. LauncherSetting.getPercentage maps the bar to a
 * percentage, which is stored as a fraction and shown as the summary before the dialog closes.
 */
package com.jallevia.launcher;

class LauncherSetting$95 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.app.Activity val$hostActivity;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.widget.SeekBar val$seekBar;

    LauncherSetting$95(com.jallevia.launcher.LauncherSetting setting, android.app.Activity activity, android.widget.SeekBar seekBar, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$hostActivity = activity;
        this.val$seekBar = seekBar;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // The percentage over 100 becomes the stored size factor, so 85 is stored as 0.85f.
        com.jallevia.launcher.setting.data.SettingData.setDockIconSize(this.val$hostActivity, ((float) (((double) com.jallevia.launcher.LauncherSetting.getPercentage(this.launcherSetting, this.val$seekBar)) / 100)));
        this.launcherSetting.pref_dock_icon_size.setSummary(new StringBuilder().append(com.jallevia.launcher.LauncherSetting.getPercentage(this.launcherSetting, this.val$seekBar)).append("%").toString());
        this.val$dialog.dismiss();
        return;
    }
}
