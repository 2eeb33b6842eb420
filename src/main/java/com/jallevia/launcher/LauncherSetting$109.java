/*
 * Click listener for the desktop preference screen that records the click and passes that captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$109 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$desktop;

    LauncherSetting$109(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$desktop = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$desktop);
        // Returning false reports the click as not consumed, so later click handling still runs.
        return false;
    }
}
