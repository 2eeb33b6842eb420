/*
 * Switches silent mode from the toggle. On API 24 and up it first needs notification-policy
 * access; without it, the switch is reset, the access settings page opens and a toast explains
 * why. Otherwise it records the mode through ToggleUtils, saves or restores the system volume
 * around the ringer change, and shows an on or off toast.
 */
package com.welrovan.controlcenter;

import Utils.ActivityUtils;
import Utils.ToggleUtils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.model.x.launcher.R;

class SilentModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    SilentModeSwitchListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AudioManager audioManager = (AudioManager) this.panel.mContext.getSystemService("audio");
        NotificationManager notificationManager = (NotificationManager) this.panel.mContext.getSystemService("notification");
        // From API 24, moving the ringer into silent mode requires notification-policy access.
        if (Build.VERSION.SDK_INT >= 24 && !notificationManager.isNotificationPolicyAccessGranted()) {
            this.panel.silentModeSwitch.setChecked(false);
            Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(this.panel.mContext, intent);
            this.panel.setClosePanel(false);
            Toast.makeText(this.panel.mContext, R.string.donotdisturb_permission_toast, Toast.LENGTH_LONG).show();
            return;
        }
        ToggleUtils.setSilentMode(this.panel.mContext, isChecked);
        int messageId;
        if (isChecked) {
            // Ringer mode 0 is RINGER_MODE_SILENT. When the ringer is already silent, the
            // previously saved volume is kept rather than overwritten with the silent level.
            if (audioManager.getRingerMode() != 0) {
                Context context = this.panel.mContext;
                // Stream 1 is STREAM_SYSTEM, the same stream restored when the switch turns off.
                int streamVolume = audioManager.getStreamVolume(1);
                context.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE).edit().putInt("pref_system_volume_ios", streamVolume).commit();
                audioManager.setRingerMode(0);
                // Turns ringer vibration off: type 0 is the ringer and setting 0 is off.
                audioManager.setVibrateSetting(0, 0);
            }
            messageId = R.string.Silent_mode_On;
        } else {
            // Restores the saved system volume, or 0 if none was saved. Flags 0 means no volume UI
            // appears.
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, this.panel.mContext.getSharedPreferences("pref_control_center_prefernce", Context.MODE_PRIVATE).getInt("pref_system_volume_ios", 0), 0);
            messageId = R.string.Silent_mode_Off;
        }
        this.panel.showToast(messageId, true);
    }
}
