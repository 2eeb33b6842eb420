/*
 * Visibility callback that builds an ImageView with the current theme's icon and sets it as the
 * widget layout of pref_icon_theme. For the four package names in the check, the launcher's own
 * ic_launcher_home resource is shown; any other name is looked up through the PackageManager for
 * its application icon.
 */
package com.jallevia.launcher;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.CustomPreference;

class LauncherSetting$38 implements CustomPreference.OnPreferenceVisibleListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$38(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public boolean onPreferenceVisible (Preference p1){
            // A new ImageView is built on each call, so every time the preference becomes visible
            // a fresh view is attached.
            ImageView view = new ImageView(launcherSetting);
            String pakageName = SettingData.getThemePackageName(launcherSetting);


            try {
                if (!TextUtils.equals(pakageName, "com.model.x.launcher.androidL")
                        && !TextUtils.equals(pakageName, "native")
                        && !TextUtils.equals(pakageName, "com.model.x.launcher.colortheme")
                        && !TextUtils.equals(pakageName, "com.model.x.launcher")) {
                    Drawable icon = launcherSetting.getPackageManager().getApplicationIcon(
                            pakageName);
                    view.setImageDrawable(icon);
                } else {
                    view.setImageResource(R.mipmap.ic_launcher_home);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Runs after the try block in both cases, so pref_icon_theme always receives the view,
            // with or without an icon.
            launcherSetting.pref_icon_theme.setWidgetLayout(view);
            return true;
        }

    }
