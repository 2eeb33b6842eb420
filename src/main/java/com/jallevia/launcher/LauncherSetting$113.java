/*
 * Click listener for the folder preference screen; it records the click, then passes the captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$113 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$folder;

    LauncherSetting$113(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$folder = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$folder);
        // The screen is fixed at construction, and returning false leaves the click unconsumed.
        return false;
    }
}
