/*
 * Opens LibrarySettingActivity when its preference is clicked.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.LibrarySettingActivity;

class LauncherSetting$110 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$110(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // An exception from starting the activity is caught and printed rather than thrown, and
        // the click is still reported as handled.
        try {
            launcherSetting.startActivity(new Intent(launcherSetting, LibrarySettingActivity.class));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
