/*
 * Saves the icon scale from an IconScaleSeekBar dialog that three preferences share. The passed
 * preference is matched against the activity's desktop, drawer and folder icon-scale preferences.
 * LauncherSetting.getPercentage over 100 is stored through the matching SettingData setter. The
 * passed preference's summary then shows the percentage and the dialog closes.
 */
package com.jallevia.launcher;

class LauncherSetting$97 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final android.app.Activity val$hostActivity;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.preference.Preference val$pref_key;
    final com.jallevia.launcher.IconScaleSeekBar val$seekBar;

    LauncherSetting$97(com.jallevia.launcher.LauncherSetting setting, android.preference.Preference preference, android.app.Activity activity, com.jallevia.launcher.IconScaleSeekBar seekBar, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$pref_key = preference;
        this.val$hostActivity = activity;
        this.val$seekBar = seekBar;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // Matching is by object identity, so the exact preference instance the activity holds must
        // be passed. A preference that matches none of the three stores nothing but still gets its
        // summary updated and the dialog closed.
        if (this.val$pref_key != this.launcherSetting.pref_desktop_icon_scale) {
            if (this.val$pref_key != this.launcherSetting.pref_drawer_icon_scale) {
                if (this.val$pref_key == this.launcherSetting.pref_folder_icon_scale) {
                    // For example, 90 percent is stored as a folder scale of 0.9f.
                    com.jallevia.launcher.setting.data.SettingData.setFolderIconScale(this.val$hostActivity, ((float) (((double) com.jallevia.launcher.LauncherSetting.getPercentage(this.launcherSetting, this.val$seekBar)) / 100)));
                }
            } else {
                com.jallevia.launcher.setting.data.SettingData.setDrawerIconScale(this.val$hostActivity, ((float) (((double) com.jallevia.launcher.LauncherSetting.getPercentage(this.launcherSetting, this.val$seekBar)) / 100)));
            }
        } else {
            com.jallevia.launcher.setting.data.SettingData.setDesktopIconScale(this.val$hostActivity, ((float) (((double) com.jallevia.launcher.LauncherSetting.getPercentage(this.launcherSetting, this.val$seekBar)) / 100)));
        }
        // Runs after whichever branch was taken.
        this.val$pref_key.setSummary(new StringBuilder().append(com.jallevia.launcher.LauncherSetting.getPercentage(this.launcherSetting, this.val$seekBar)).append("%").toString());
        this.val$dialog.dismiss();
        return;
    }
}
