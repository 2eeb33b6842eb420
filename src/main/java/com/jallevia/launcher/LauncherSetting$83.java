/*
 * Opens the system notification-listener settings screen from the LauncherSetting activity and
 * closes the dialog that offered it.
 */
package com.jallevia.launcher;

class LauncherSetting$83 implements android.view.View.OnClickListener {
    final com.jallevia.launcher.LauncherSetting launcherSetting;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;

    LauncherSetting$83(com.jallevia.launcher.LauncherSetting setting, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.launcherSetting = setting;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        android.content.Intent intent = new android.content.Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), so the settings screen starts
        // in its own task.
        intent.addFlags(268435456);
        this.launcherSetting.startActivity(intent);
        this.val$dialog.dismiss();
        return;
    }
}
