package com.jallevia.launcher;

class LauncherSetting$86 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting this$0;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;

    LauncherSetting$86(com.jallevia.launcher.LauncherSetting setting, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.this$0 = setting;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // The stored preference values are restored for this settings screen, then the dialog
        // closes.
        com.jallevia.launcher.setting.data.SettingData.restorePrefValue(this.this$0);
        this.val$dialog.dismiss();
        return;
    }
}
