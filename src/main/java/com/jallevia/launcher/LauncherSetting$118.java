/*
 * Click listener for the security and privacy entry that takes one of three paths. With
 * IS_IOS_LAUNCHER set, it opens CommonSecurityAndPrivacyPrefActivity directly; otherwise a saved
 * unlock pattern must be entered first, and with none saved a notice dialog is shown.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;

class LauncherSetting$118 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$118(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        if (Utilities.IS_IOS_LAUNCHER) {
            CommonSecurityAndPrivacyPrefActivity.startPrefActivity(launcherSetting);
            return true;
        }
        // TextUtils.isEmpty treats both null and "" as no saved pattern, which leads to the notice
        // dialog below.
        if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(launcherSetting))) {
            // Request code 1102 tags the unlock result when it returns to this activity.
            UnlockPatternActivity.startUnlockActivity(launcherSetting, 1102, null, null);
            return false;
        }
        LauncherSetting.showNoticesPrefDialog(launcherSetting, R.string.dialog_security_and_privacy_message, 101);
        return false;
    }
}
