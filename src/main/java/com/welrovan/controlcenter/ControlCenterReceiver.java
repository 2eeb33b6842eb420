package com.welrovan.controlcenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Receives what the control-center settings send when they close: "<pkg>.open_control_center"
 * opens the panel over the activity that registered this receiver (the launcher);
 * "<pkg>.service_open_control_center" hands over to ControlCenterService, which shows it over
 * every app. Both are sent with sendBroadcast, so the receiver is registered at run time.
 */
public class ControlCenterReceiver extends BroadcastReceiver {

    private final Activity activity;
    private ControlCenterPanel panel;

    public ControlCenterReceiver(Activity activity) {
        this.activity = activity;
    }

    public static IntentFilter getFilter(Context context) {
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".open_control_center");
        filter.addAction(ControlCenterService.getAction(context));
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The launcher's switch gates both actions, including the hand-over to the service, so
        // with it off neither broadcast opens anything.
        if (!SettingData.getLauncherControlCenterEnable(activity)) {
            return;
        }
        if (ControlCenterService.getAction(context).equals(intent.getAction())) {
            // The action is forwarded unchanged so the service's onStartCommand opens the panel at
            // once instead of only showing the handle.
            context.startService(new Intent(context, ControlCenterService.class).setAction(intent.getAction()));
            return;
        }
        // The panel is built and added to the content view once, then reused; later broadcasts
        // only reopen it.
        if (panel == null) {
            panel = new ControlCenterPanel(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        panel.open();
    }
}
