/*
 * Opens DrawerPrefActivity when its preference is clicked.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

class LauncherSetting$111 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$111(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // If starting the activity throws an exception, it is printed and swallowed, and the click
        // still returns true.
        try {
            launcherSetting.startActivity(new Intent(launcherSetting, DrawerPrefActivity.class));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
