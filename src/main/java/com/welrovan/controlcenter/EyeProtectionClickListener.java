/*
 * A click opens EyeProtectionActivity from the panel's context, then calls setClosePanel(false) on
 * the panel. Nothing else on the panel is changed by the click.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

class EyeProtectionClickListener implements View.OnClickListener {
    final ControlCenterPanel panel;

    EyeProtectionClickListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.panel.getContext(), EyeProtectionActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.panel.getContext().startActivity(intent);
        this.panel.setClosePanel(false);
    }
}
