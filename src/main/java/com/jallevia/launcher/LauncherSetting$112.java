/*
 * Click listener for the dock preference screen that records the click and passes that captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$112 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$dock;

    LauncherSetting$112(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$dock = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$dock);
        // Returning false reports the click as not consumed, so later click handling still runs.
        return false;
    }
}
