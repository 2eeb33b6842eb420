/*
 * Saves the desktop title text size chosen on the seek bar. LauncherSetting.getTitlePercentage
 * turns the bar position into a percentage, which is stored as a fraction and shown as the summary
 * before the dialog closes.
 */
package com.jallevia.launcher;

class LauncherSetting$93 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.app.Activity val$hostActivity;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.widget.SeekBar val$seekBar;

    LauncherSetting$93(com.jallevia.launcher.LauncherSetting setting, android.app.Activity activity, android.widget.SeekBar seekBar, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$hostActivity = activity;
        this.val$seekBar = seekBar;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // The percentage is divided by 100 as a double and then narrowed to float, so 120 is
        // stored as 1.2f.
        com.jallevia.launcher.setting.data.SettingData.setDesktopTextSize(this.val$hostActivity, ((float) (((double) com.jallevia.launcher.LauncherSetting.getTitlePercentage(this.launcherSetting, this.val$seekBar)) / 100)));
        this.launcherSetting.pref_desktop_text_size.setSummary(new StringBuilder().append(com.jallevia.launcher.LauncherSetting.getTitlePercentage(this.launcherSetting, this.val$seekBar)).append("%").toString());
        this.val$dialog.dismiss();
        return;
    }
}
