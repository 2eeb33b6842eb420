/*
 * Preference click listener that records the click through LauncherSetting.GAOnPreferenceClick,
 * then opens the app's feedback screen tinted with the current theme's primary color.
 */
package com.jallevia.launcher;

import Utils.AppUtils;

import android.preference.Preference;

import com.jallevia.launcher.theme.ThemeUtil;

class LauncherSetting$10 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$10(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        AppUtils.openFeedback(launcherSetting, "com.model.x.launcher", ThemeUtil.getColorPrimary(launcherSetting));
        // Returning false reports the click as not consumed, so later click handling still runs.
        return false;
    }
}
