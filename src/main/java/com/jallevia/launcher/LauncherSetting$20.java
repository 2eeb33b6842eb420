/*
 * Records the click and opens AppChooserActivity, keyed by the clicked preference.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class LauncherSetting$20 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$20(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // The key is read from the preference at click time rather than fixed, and 0 is passed as
        // the third argument.
        AppChooserActivity.showAppChooserAcivity(launcherSetting, preference.getKey(), 0);
        return false;
    }
}
