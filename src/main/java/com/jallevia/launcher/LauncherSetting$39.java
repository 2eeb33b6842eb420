/*
 * Click listener that reports the click, sets isWaitForResume on LauncherSetting and then opens
 * the store tab screen with null, 0 and false as arguments.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.welrovan.theme.store.KKStoreTabHostActivity;

class LauncherSetting$39 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$39(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceClick (Preference p1){
            LauncherSetting.GAOnPreferenceClick(p1);
            // The flag is set before the store is started, so it is already true by the time the
            // store screen opens.
            launcherSetting.isWaitForResume = true;
            KKStoreTabHostActivity.startStoreTab(launcherSetting, null, 0, false);
            return false;
        }
       
        }
