/*
 * Click listener for the notification center screen; it records the click, then hands the screen
 * captured at construction to LauncherSetting.initDialogActionBar.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.preference.PreferenceScreen;

class LauncherSetting$108 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;
    final PreferenceScreen val$notificationCenter;

    LauncherSetting$108(final LauncherSetting setting, final PreferenceScreen screen) {
        launcherSetting = setting;
        val$notificationCenter = screen;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        launcherSetting.initDialogActionBar(val$notificationCenter);
        // The same screen instance is passed on every click, and returning false leaves the click
        // unconsumed.
        return false;
    }
}
