/*
 * Opens the sidebar configuration screen, passing the night mode flag read from SettingData.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$117 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$117(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        SiderBarConfigActivity.startConfigActivity(launcherSetting, SettingData.getNightModeEnable(launcherSetting));
        // Returning true marks the click as handled, so no further preference click handling runs.
        return true;
    }
}
