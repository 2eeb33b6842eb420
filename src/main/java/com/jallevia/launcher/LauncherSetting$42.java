/*
 * Click listener that reports the click, then calls createMaxFolderGridNumberPickerDialog on
 * LauncherSetting, passing the activity itself as its argument.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$42 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$42(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            LauncherSetting.GAOnPreferenceClick(preference);
            launcherSetting.createMaxFolderGridNumberPickerDialog(launcherSetting);
            // False leaves the click unconsumed for default preference handling.
            return false;
        }

    }
