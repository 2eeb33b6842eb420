/*
 * Change listener that disables pref_key_folder_preview_background when the new value is "clip"
 * and enables it for any other value. Because the value goes through String.valueOf, null becomes
 * "null" and enables it; returning true lets the change be saved.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class LauncherSetting$43 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$43(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object newValue){
            if (TextUtils.equals(String.valueOf(newValue), "clip")) {
                // Each branch checks for null first, so a missing preference simply skips the
                // enable step.
                if (launcherSetting.pref_key_folder_preview_background != null) {
                    launcherSetting.pref_key_folder_preview_background.setEnabled(false);
                }
            } else {
                if (launcherSetting.pref_key_folder_preview_background != null) {
                    launcherSetting.pref_key_folder_preview_background.setEnabled(true);
                }
            }
            return true;

        }
   
    }
