/*
 * Click listener for the control center preference screen that records the click, then passes the
 * captured screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$115 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$control_center;

    LauncherSetting$115(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$control_center = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$control_center);
        // Returning false reports the click as not consumed, so later click handling still runs.
        return false;
    }
}
