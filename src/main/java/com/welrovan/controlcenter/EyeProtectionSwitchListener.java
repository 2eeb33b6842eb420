/*
 * Turns eye protection on or off from the switch, checking screen-overlay permissions first where
 * the device needs them. Three gates run in order: a reflective app-op check on one brand, a
 * float-window check on another, then the general overlay check. A failed gate shows a dialog
 * whose positive button opens a settings page; the switch is then unchecked and the method
 * returns. Only when turning off, or once every gate passes, is the preference committed and a
 * filter enabled or disabled.
 */
package com.welrovan.controlcenter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;

import app.data.prefs.PrefStore;

import Utils.ActivityUtils;
import Utils.AppUtils;

import java.util.Calendar;

class EyeProtectionSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    EyeProtectionSwitchListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The first gate applies only when turning on, on a device whose Build.BRAND equals the
        // first brand string, and only if the ActivityUtils version is above 8 or an overlay
        // permission is required.
        if (isChecked && TextUtils.equals("Xiaomi", Build.BRAND) && (ActivityUtils.getMiuiVersion() > 8 || ActivityUtils.requiresOverlayPermission)) {
            Context context = this.panel.mContext;
            boolean canShowPopup = true;
            // AppOpsManager exists from API 19. On older releases the check is skipped and
            // canShowPopup stays true.
            if (Build.VERSION.SDK_INT >= 19) {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                try {
                    // op 24 is the "draw over other apps" permission
                    Object invoke = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class)
                            .invoke(appOpsManager, Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName());
                    // A result other than 0 (MODE_ALLOWED) counts as denied.
                    if (((Integer) invoke).intValue() != 0) {
                        canShowPopup = false;
                    }
                } catch (Exception e) {
                    // Any failure of the reflective call is also treated as denied.
                    canShowPopup = false;
                }
            }
            if (!canShowPopup) {
                new MaterialAlertDialogBuilder(this.panel.mContext, R.style.Theme_MaterialComponents_Light_Dialog_Alert).setTitle(R.string.notice).setMessage(R.string.set_popup_window_perm_on_xiaomi_text).setNegativeButton(R.string.cancel, DismissOnClickListenerC.INSTANCE).setPositiveButton(R.string.got_it, (dialog, which) -> {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.panel.mContext.getPackageName()));
                    ActivityUtils.startActivity(this.panel.mContext, intent);
                    this.panel.setClosePanel(false);
                    dialog.dismiss();
                }).show();
                // Unchecks the switch so it does not stay on without the permission. The dialog's
                // positive button opens this package's overlay-permission page.
                this.panel.eyeProtectionSwitch.setChecked(false);
                return;
            }
        }
        // True only when turning on, on a device whose brand equals the second brand string, and
        // when the panel's float-window check fails.
        if (!(!isChecked || !TextUtils.equals("Meizu", Build.BRAND) || ControlCenterPanel.hasFloatWindowPermission(this.panel.getContext()))) {
            new MaterialAlertDialogBuilder(this.panel.mContext, R.style.Theme_MaterialComponents_Light_Dialog_Alert).setTitle(R.string.notice).setMessage(R.string.set_popup_window_perm_on_meizu_text).setNegativeButton(R.string.cancel, DismissOnClickListener.INSTANCE).setPositiveButton(R.string.got_it, (dialog, which) -> {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", this.panel.mContext.getPackageName(), null));
                ActivityUtils.startActivity(this.panel.mContext, intent);
                this.panel.setClosePanel(false);
                dialog.dismiss();
            }).setCancelable(false).show();
            this.panel.eyeProtectionSwitch.setChecked(false);
            return;
        } else if (!isChecked || !ActivityUtils.requiresOverlayPermission || ActivityUtils.canDrawOverlays(this.panel.mContext)) {
            // commit writes synchronously, so the stored state is saved before the filters change
            // below.
            PreferenceManager.getDefaultSharedPreferences(this.panel.mContext).edit().putBoolean("pref_eye_protection", isChecked).commit();
            // Inside an active timed-protection period, stores today's day of month (Calendar
            // field 5) under the regular tag and shows a toast. This happens whether the switch
            // goes on or off.
            if (AppUtils.isProtectionTimingEnabled(this.panel.getContext()) && ControlCenterPanel.isInProtectionPeriod(this.panel)) {
                int dayOfMonth = Calendar.getInstance().get(5);
                Context context = this.panel.getContext();
                PrefStore.getInstance(context).putInt(PrefStore.getPrefName(context), "pref_eye_protection_mode_regular_tag", dayOfMonth);
                this.panel.showToast(R.string.protect_eye_mode_close_in_effect, false);
            }
            if (isChecked) {
                // useOverlayFilter picks which of the two filters to enable; the other one is not
                // touched.
                if (this.panel.useOverlayFilter) {
                    this.panel.overlayFilter.enable();
                } else {
                    this.panel.screenFilter.enable();
                }
                Context context = this.panel.getContext();
                // Turning protection on also resets pref_desktop_color_layer to 0.
                PrefStore.getInstance(context).putInt(PrefStore.getPrefName(context), "pref_desktop_color_layer", 0);
            } else {
                ControlCenterPanel.disableEyeProtection(this.panel);
            }
            return;
        } else {
            // Last gate: turning on, an overlay permission is required, and canDrawOverlays
            // returns false.
            new MaterialAlertDialogBuilder(this.panel.mContext, R.style.Theme_MaterialComponents_Light_Dialog_Alert).setTitle(R.string.notice).setMessage(R.string.request_draw_over_app).setNegativeButton(R.string.cancel, DismissOnClickListenerB.INSTANCE).setPositiveButton(R.string.got_it, (dialog, which) -> {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.panel.mContext.getPackageName()));
                ActivityUtils.startActivity(this.panel.mContext, intent);
                this.panel.setClosePanel(false);
                dialog.dismiss();
            }).setCancelable(false).show();
            this.panel.eyeProtectionSwitch.setChecked(false);
            return;
        }
    }
}
