/*
 * Change listener that parses the new value as an integer and, when it is 7 or more, resets the
 * dock width margin in SettingData to "0". For example "7" resets it and "6" leaves it; a
 * non-numeric value throws NumberFormatException, otherwise true is returned.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$48 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$48(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object p2){
            LauncherSetting.GAOnPreferenceChange(p1, p2);
            String value = (String) p2;
            int notchCount = Integer.parseInt(value);

            if (notchCount >= 7) {
                SettingData.setDockWidthMargin(launcherSetting, "0");
            }
            return true;
        }
    
    }
