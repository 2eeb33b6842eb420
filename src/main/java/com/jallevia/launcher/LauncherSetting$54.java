/*
 * Change listener that enables pref_drawer_transition_effect only when the new value is exactly
 * "Horizontal", disabling it for any other value, and accepts the change; a null value throws on
 * toString.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$54 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$54(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object newValue){
            LauncherSetting.GAOnPreferenceChange(p1, newValue);
            boolean Horizontalres = newValue.toString().equals("Horizontal");
            launcherSetting.pref_drawer_transition_effect.setEnabled(Horizontalres);
            return true;
        }
    
    }
