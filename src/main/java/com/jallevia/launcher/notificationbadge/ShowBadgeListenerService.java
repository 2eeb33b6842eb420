package com.jallevia.launcher.notificationbadge;

import android.content.Intent;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import Utils.AppUtils;

/**
 * The notification listener. Only the part the control center uses is here; the notification
 * step fills in the rest.
 */
public class ShowBadgeListenerService extends NotificationListenerService {

    /** The running listener, or null while the user has not allowed it. */
    public static ShowBadgeListenerService myService;

    /**
     * Sends the key, pressed and released, as media-button broadcasts to the player chosen for
     * the control center (to every media app when none is chosen).
     */
    public void sendMusicKeyEvent(int keyCode) {
        String player = AppUtils.getStoredString(this, "control_center_music_player", null);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setPackage(player);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, keyCode, 0));
            sendOrderedBroadcast(intent, null);
        }
    }
}
