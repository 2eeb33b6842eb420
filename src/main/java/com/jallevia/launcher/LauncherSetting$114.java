/*
 * Click listener for the theme preference screen that records the click and hands that captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$114 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$theme;

    LauncherSetting$114(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$theme = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$theme);
        // Returning false reports the click as not consumed, so later click handlers still run.
        return false;
    }
}
