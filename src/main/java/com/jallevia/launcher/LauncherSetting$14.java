/*
 * Shows a dialog for naming a new backup, prefilled with a timestamp, and hands the entered name
 * to LauncherSetting$81 when the user confirms.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.Calendar;

class LauncherSetting$14 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$14(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        final Activity activity = launcherSetting;
        final View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_create_backup, null);
        final EditText editText = (EditText)inflate.findViewById(R.id.backupTitleId);
        // The default title is the current local time in the pattern yyyy-MM-dd_kk-mm-ss; in
        // Android's DateFormat, kk is the hour of day from 1 to 24, and the underscore and dashes
        // keep the name free of spaces and colons.
        editText.setText(DateFormat.format("yyyy-MM-dd_kk-mm-ss", Calendar.getInstance()));
        final TextView textView = (TextView)inflate.findViewById(R.id.textId);
        if (SettingData.getNightModeEnable(activity)) {
            // In night mode the label text color is set to -1, which as an ARGB color int is
            // opaque white.
            textView.setTextColor(-1);
        }
        final MaterialDialog materialDialog = new MaterialDialog(launcherSetting);
        materialDialog.setTitle(R.string.pref_more_backup_title);
        materialDialog.setContentView(inflate);
        materialDialog.setPositiveButton(R.string.confirm, new LauncherSetting$81(editText, launcherSetting, materialDialog));
        materialDialog.setNegativeButton(R.string.cancel, null);
        materialDialog.show();
        return false;
    }
}
