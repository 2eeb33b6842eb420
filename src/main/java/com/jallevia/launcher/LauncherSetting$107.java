/*
 * Click listener for the common preference screen that records the click, then passes the captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$107 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$common;

    LauncherSetting$107(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$common = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$common);
        // Returning false reports the click as not consumed, so later click handlers still run.
        return false;
    }
}
