/*
 * Click listener that opens the store tab screen with the "MINE" tag, index 1 and true; unlike
 * most neighbours it does not call GAOnPreferenceClick first.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class LauncherSetting$40 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$40(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            KKStoreTabHostActivity.startStoreTab(launcherSetting, "MINE", 1, true);

            return false;
        }
   
        }
