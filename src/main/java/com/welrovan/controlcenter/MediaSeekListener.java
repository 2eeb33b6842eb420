/*
 * When a drag on the 0–255 media bar ends, seeks the remote controller to the same fraction of the
 * duration. Intermediate progress changes are ignored.
 */
package com.welrovan.controlcenter;

import android.widget.SeekBar;

class MediaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ControlCenterPanel panel;

    MediaSeekListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.panel.mediaDuration != null && this.panel.mediaDuration.longValue() != -1) {
            // Duration 200000 at progress 128 gives 25600000 / 255 = 100392.
            this.panel.remoteController.seekTo((this.panel.mediaDuration.longValue() * ((long) seekBar.getProgress())) / 255);
        }
    }
}
