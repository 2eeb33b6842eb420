/*
 * Click listener for the gesture preference screen that records the click and passes the captured
 * screen to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$120 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$gesture;

    LauncherSetting$120(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$gesture = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$gesture);
        // Returning false reports the click as not consumed, so later click handling still runs.
        return false;
    }
}
