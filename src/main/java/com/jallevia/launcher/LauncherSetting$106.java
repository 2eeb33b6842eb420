package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$106 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$106(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Returning true marks the click handled, so default handling does not also run.
        PrimeFeaturesPrefActivity.startActivity(this$0);
        return true;
    }
}
