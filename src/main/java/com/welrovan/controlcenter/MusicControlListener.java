/*
 * Handles taps on the music control view. Every callback needs media-control permission or an API
 * level below 19; otherwise the callback calls the panel's requestMediaControlPermission instead.
 * The state argument picks the action. In the app-select, player and play callbacks, state 1 opens
 * the supported-audio-app list. In the player and play callbacks, state 2 opens the stored player.
 * In the play, next and previous callbacks, state 3 sends media key events once a music controller
 * is present.
 */
package com.welrovan.controlcenter;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import musicplayer.MusicControlView;
import musicplayer.MusicPlayComponentView;

import settings.AllSupportAudioAppActivity;

import Utils.ActivityUtils;
import Utils.AppUtils;

class MusicControlListener implements MusicControlView.OnControlListener {
    final ControlCenterPanel panel;

    MusicControlListener(ControlCenterPanel controlCenterPanel) {
        this.panel = controlCenterPanel;
    }

    @Override
    public void onAppSelectClick(int state) {
        // Only state 1 acts here; any other state returns without starting anything.
        if (this.panel.hasMediaControlPermission(this.panel.mContext) || Build.VERSION.SDK_INT < 19) {
            Intent intent;
            if (state == 1) {
                intent = new Intent(this.panel.mContext, AllSupportAudioAppActivity.class);
                // Every list launch in this class sets isOpenByCenter to true.
                intent.putExtra("isOpenByCenter", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.panel.mContext.startActivity(intent);
                this.panel.setClosePanel(false);
            }
        } else {
            ControlCenterPanel.requestMediaControlPermission(this.panel);
        }
    }

    @Override
    public void onPlayerClick(int state) {
        if (this.panel.hasMediaControlPermission(this.panel.mContext) || Build.VERSION.SDK_INT < 19) {
            // Built before the switch but used only on paths that reach case 1.
            Intent intent = new Intent(this.panel.mContext, AllSupportAudioAppActivity.class);
            intent.putExtra("isOpenByCenter", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (state) {
                case 2:
                case 3:
                    // States 2 and 3 share this lookup under the control_center_music_player key.
                    String storedString = AppUtils.getStoredString(this.panel.mContext, "control_center_music_player", null);
                    if (storedString != null) {
                        this.panel.openMusicPlayer(storedString);
                        return;
                    }
                    // no stored player: fall through and open the player list
                case 1:
                    ActivityUtils.startActivity(this.panel.mContext, intent);
                    this.panel.setClosePanel(false);
                    return;
                default:
                    // Any other state does nothing and also skips the permission request.
                    return;
            }
        }
        ControlCenterPanel.requestMediaControlPermission(this.panel);
    }

    @Override
    public void onExpandClick() {
        if (this.panel.hasMediaControlPermission(this.panel.mContext) || Build.VERSION.SDK_INT < 19) {
            // Swaps the main layout for the music layout. MediaProgressHandler needs the music
            // layout visible before it updates the seek bar.
            this.panel.mainLayout.setVisibility(View.GONE);
            this.panel.musicLayout.setVisibility(View.VISIBLE);
            return;
        }
        ControlCenterPanel.requestMediaControlPermission(this.panel);
    }

    @Override
    public void onNextClick(int state) {
        if (this.panel.hasMediaControlPermission(this.panel.mContext) || Build.VERSION.SDK_INT < 19) {
            // A key is sent only in state 3 with a controller present; other states are ignored.
            if (state == 3 && this.panel.musicController != null) {
                // KEYCODE_MEDIA_NEXT
                this.panel.musicController.sendMusicKeyEvent(87);
                return;
            }
            return;
        }
        ControlCenterPanel.requestMediaControlPermission(this.panel);
    }

    @Override
    public void onPlayClick(int state) {
        if (this.panel.hasMediaControlPermission(this.panel.mContext) || Build.VERSION.SDK_INT < 19) {
            switch (state) {
                case 1:
                    Intent intent = new Intent(this.panel.mContext, AllSupportAudioAppActivity.class);
                    intent.putExtra("isOpenByCenter", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtils.startActivity(this.panel.mContext, intent);
                    this.panel.setClosePanel(false);
                    return;
                case 2:
                    // Unlike onPlayerClick, this passes the stored string on without a null check.
                    this.panel.openMusicPlayer(AppUtils.getStoredString(this.panel.mContext, "control_center_music_player", null));
                    return;
                case 3:
                    if (this.panel.musicController != null) {
                        // The play button shrinks to 0.8 over 500 ms. The key goes through
                        // MusicPlayComponentView's static sendMediaKey, and only when
                        // musicController is set.
                        this.panel.musicControlView.playButton.animate().scaleX(0.8F).scaleY(0.8F).setDuration(500).start();
                        // KEYCODE_MEDIA_PLAY_PAUSE
                        MusicPlayComponentView.sendMediaKey(85);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
        // Reached only when permission is missing on API 19 or later.
        ControlCenterPanel.requestMediaControlPermission(this.panel);
    }

    @Override
    public void onPreviousClick(int state) {
        if (this.panel.hasMediaControlPermission(this.panel.mContext) || Build.VERSION.SDK_INT < 19) {
            if (state == 3 && this.panel.musicController != null) {
                // KEYCODE_MEDIA_PREVIOUS
                this.panel.musicController.sendMusicKeyEvent(88);
                return;
            }
            return;
        }
        ControlCenterPanel.requestMediaControlPermission(this.panel);
    }
}
