/*
 * Opens PrimeFeaturesPrefActivity when its preference is clicked.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$106 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$106(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        PrimeFeaturesPrefActivity.startActivity(launcherSetting);
        // Returning true marks the click as handled, so no further preference click handling
        // follows.
        return true;
    }
}
