/*
 * Restart action that logs an analytics event, lets the analytics library record the process end,
 * then kills the app's own process.
 */
package com.jallevia.launcher;

import android.os.Process;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

class LauncherSetting$13 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$13(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        MobclickAgent.onEvent(launcherSetting.getApplicationContext(), "launcher_restart_from_setting");
        MobclickAgent.onKillProcess(launcherSetting.getApplicationContext());
        // Killing this process's own pid ends it, so the return below is not normally reached.
        Process.killProcess(Process.myPid());
        return false;
    }
}
