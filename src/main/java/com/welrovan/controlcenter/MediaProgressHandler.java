/*
 * On message 0, updates the media seek bar and time label from the controller's estimated
 * position. This happens only while the music layout is visible, a controller exists and the
 * duration is known.
 */
package com.welrovan.controlcenter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaProgressHandler extends Handler {
    final ControlCenterPanel panel;

    MediaProgressHandler(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void handleMessage(Message message) {
        // Requiring a positive duration also keeps the division below from dividing by zero.
        if (message.what == 0 && this.panel.musicLayout.getVisibility() == View.VISIBLE && this.panel.remoteController != null && this.panel.mediaDuration != null && this.panel.mediaDuration.longValue() > 0) {
            long estimatedMediaPosition = this.panel.remoteController.getEstimatedMediaPosition();
            if (this.panel.progressUpdateEnabled && estimatedMediaPosition >= 0) {
                // Maps position to 0–255 using long arithmetic: 30000 of 120000 gives 7650000 /
                // 120000 = 63.
                this.panel.mediaSeekBar.setProgress((int) ((255 * estimatedMediaPosition) / this.panel.mediaDuration.longValue()));
                this.panel.mediaTimeText.setText(estimatedMediaPosition > 0 ? this.panel.formatTime(estimatedMediaPosition) : "--:--");
            }
        }
    }
}
