/*
 * Change listener for the notification toolbar switch that starts LauncherService with the toolbar
 * action and an operation code: 101 to turn the toolbar off, 100 to turn it on. On Oreo and later,
 * turning it on also needs app notifications to be enabled; if they are not, a dialog offers the
 * app's notification settings and the change is refused.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;

class LauncherSetting$11 implements Preference.OnPreferenceChangeListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$11(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        // A new value equal to the current checked state is accepted at once and starts no
        // service.
        if (o.equals(launcherSetting.pref_enable_notification_toolbar.isChecked())) {
            return true;
        }
        if (!(boolean)o) {
            final Intent intent = new Intent(launcherSetting, LauncherService.class).setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR");
            launcherSetting.startService(intent.putExtra("extra_tools_notify_operation", 101));
            return true;
        }
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(launcherSetting);
        // Before Oreo the notification check is skipped entirely.
        if (!Utilities.ATLEAST_OREO || notificationManager.areNotificationsEnabled()) {
            final Intent intent = new Intent(launcherSetting, LauncherService.class).setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR");
            launcherSetting.startService(intent.putExtra("extra_tools_notify_operation", 100));
            return true;
        }
        // Notifications are disabled: ask the user to allow them first
        final LauncherSetting setting = launcherSetting;
        new MaterialAlertDialogBuilder(launcherSetting, R.style.LibTheme_MD_Dialog).setTitle(R.string.notice)
                .setMessage(R.string.notify_permission_open_msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> setting.openAppNotificationSettings(dialog, which))
                .setCancelable(true).show();
        // Returning false rejects the change, so the switch keeps its old state.
        return false;
    }
}
