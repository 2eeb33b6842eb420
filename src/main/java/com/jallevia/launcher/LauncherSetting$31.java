/*
 * Bind-view callback that calls CustomSwitchPreference_ControlCenter on the owning LauncherSetting
 * once the custom switch reports its view ready.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.setting.sub.CustomSwitchPreference;

class LauncherSetting$31 implements CustomSwitchPreference.OnBindViewListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$31(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        public void ready() {
            launcherSetting.CustomSwitchPreference_ControlCenter();
        }

    }
