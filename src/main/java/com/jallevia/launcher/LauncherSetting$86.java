package com.jallevia.launcher;

class LauncherSetting$86 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;

    LauncherSetting$86(com.jallevia.launcher.LauncherSetting setting, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // The settings go back to their defaults (the unlock pattern and the hidden apps stay), with
        // the gestures' apps and shortcuts; the launcher restarts to apply them, and the dialog
        // closes.
        com.jallevia.launcher.setting.data.SettingData.restorePrefValue(this.launcherSetting);
        com.jallevia.launcher.util.GestureActionUtil.resetGestureActions(this.launcherSetting);
        com.jallevia.launcher.util.GestureActionUtil.resetShortCutData(this.launcherSetting);
        com.jallevia.launcher.setting.data.SettingData.notifyLauncherRestart(this.launcherSetting);
        this.val$dialog.dismiss();
        return;
    }
}
