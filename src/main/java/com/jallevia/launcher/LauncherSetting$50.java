/*
 * Change listener that copies the new Boolean into SettingData.setShowDockAppLabel and accepts the
 * change; a value that is not a Boolean throws ClassCastException.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$50 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$50(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object p2){

            SettingData.setShowDockAppLabel(launcherSetting, (Boolean) p2);
            return true;
        }
    
    }
