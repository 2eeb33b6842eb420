/*
 * Keeps a tile's checked state in step with the system airplane-mode setting. A settings observer
 * is registered only while the view is attached and refreshes the tile on each change. A press or
 * long press opens the system airplane-mode page; neither changes the mode directly.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import switchbutton.SwitchActionBase;

class AirplaneModeSwitch extends SwitchActionBase {
    final ControlCenterPanel panel;

    /** An app may not switch airplane mode: the tile follows the system's setting. */
    private final ContentObserver airplaneObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            showSystemState();
        }
    };

    AirplaneModeSwitch(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.panel = controlCenterPanel;
    }

    private void showSystemState() {
        // Any value other than 1 shows the tile unchecked, including the default 0 used when the
        // setting is missing.
        setChecked(Settings.Global.getInt(getContext().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers once and each detach removes it. The read right after registering
        // picks up any change made while the view was detached.
        getContext().getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.AIRPLANE_MODE_ON), false, airplaneObserver);
        showSystemState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the resolver stops calling back into a view that is leaving the
        // window.
        getContext().getContentResolver().unregisterContentObserver(airplaneObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public void onLongPress() {
        // NEW_TASK is required because the launch comes from getAppContext rather than from an
        // activity.
        getAppContext().startActivity(new Intent("android.settings.AIRPLANE_MODE_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        this.panel.setClosePanel(false);
    }

    @Override
    public void onPress() {
        // A press opens the same page, where the user switches the mode.
        onLongPress();
    }
}
