/*
 * Click handler for a dialog's confirm button that saves the folder text size picked on the seek
 * bar as a fraction, shows it as a percentage in the preference summary, then closes the dialog.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$101 implements View.OnClickListener
{
    final LauncherSetting launcherSetting;
    final Activity val$paramActivity;
    final SeekBar val$seekBar;
    final MaterialDialog val$dialog;

    LauncherSetting$101(final LauncherSetting setting, final Activity activity, final SeekBar seekBar, final MaterialDialog dialog) {
        launcherSetting = setting;
        val$paramActivity = activity;
        val$seekBar = seekBar;
        val$dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // The converted value is scaled by 0.01, so a value of 120 is stored as 1.2 while the
        // summary below shows "120%".
        SettingData.setFolderTextSize(val$paramActivity, (float)(LauncherSetting.convertTextSize(launcherSetting, val$seekBar) * 0.01));
        launcherSetting.pref_folder_text_size.setSummary(LauncherSetting.convertTextSize(launcherSetting, val$seekBar) + "%");
        val$dialog.dismiss();
    }
}
