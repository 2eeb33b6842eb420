package com.jallevia.launcher;

import android.os.Process;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

class LauncherSetting$13 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting this$0;

    LauncherSetting$13(final LauncherSetting setting) {
        this$0 = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // Both analytics calls must come before killProcess, since nothing after that call runs in
        // this process.
        MobclickAgent.onEvent(this$0.getApplicationContext(), "launcher_restart_from_setting");
        MobclickAgent.onKillProcess(this$0.getApplicationContext());
        Process.killProcess(Process.myPid());
        return false;
    }
}
