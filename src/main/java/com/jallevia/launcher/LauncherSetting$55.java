/*
 * Change listener keyed on the value "Circle": for it, pref_drawer_show_pages_as_cards is checked
 * and the drawer label colour set to black; any other value unchecks it and uses white. Each
 * preference is updated only when it is not null, then true is returned.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

class LauncherSetting$55 implements Preference.OnPreferenceChangeListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$55(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceChange (Preference p1, Object newValue){
            LauncherSetting.GAOnPreferenceChange(p1, newValue);
            // The value must be a CharSequence for the cast, and the comparison is case-sensitive,
            // so "circle" takes the white, unchecked path.
            boolean result = TextUtils.equals((CharSequence) newValue, "Circle");


            if (launcherSetting.pref_drawer_show_pages_as_cards != null) {
                launcherSetting.pref_drawer_show_pages_as_cards.setChecked(result);
            }

            if (launcherSetting.pref_drawer_icon_label_color != null) {
                launcherSetting.pref_drawer_icon_label_color.setColor(result ? launcherSetting.getResources().getColor(android.R.color.black)
                        : launcherSetting.getResources().getColor(android.R.color.white));

            }

            return true;
        }
   
    }
