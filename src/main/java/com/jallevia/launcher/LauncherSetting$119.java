/*
 * Records the click, then opens DefaultBadgeAppsActivity from the settings activity.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;

class LauncherSetting$119 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$119(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        DefaultBadgeAppsActivity.startActivity(launcherSetting);
        // Returning false reports the click as not consumed, so later click handling still runs.
        return false;
    }
}
