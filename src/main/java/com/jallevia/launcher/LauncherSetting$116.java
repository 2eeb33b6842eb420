/*
 * Opens DisplayPreActivity for a result when its preference is clicked.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.setting.pref.DisplayPreActivity;

class LauncherSetting$116 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$116(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // The result comes back to LauncherSetting.onActivityResult tagged with request code 1112;
        // returning false leaves the click unconsumed.
        launcherSetting.startActivityForResult(new Intent(launcherSetting, DisplayPreActivity.class), 1112);
        return false;
    }
}
