/*
 * Click listener for the "more" preference screen; it records the click, then hands that captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$121 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$more;

    LauncherSetting$121(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$more = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$more);
        // Returning false reports the click as not consumed, so later click handlers still run.
        return false;
    }
}
