/*
 * Click listener that dismisses a CenterSettingGuide overlay by removing it from the ViewGroup
 * holding it; both views are fixed when the listener is built.
 */
package com.jallevia.launcher;

import android.view.View;
import android.view.ViewGroup;

class LauncherSetting$37 implements View.OnClickListener {
            final LauncherSetting launcherSetting;
            final ViewGroup settingView;
            final CenterSettingGuide guideView;

            LauncherSetting$37(LauncherSetting launcherSetting, ViewGroup settingView, CenterSettingGuide guideView) {
                this.launcherSetting = launcherSetting;
                this.settingView = settingView;
                this.guideView = guideView;
            }

            public void onClick (View paramView){
            // ViewGroup.removeView does nothing when guideView is no longer a child, so a second
            // click has no effect.
            settingView.removeView(guideView);
            }
   
        }
