package com.jallevia.notificationtoolbar;

import android.service.notification.StatusBarNotification;

import com.jallevia.launcher.blur.BlurView;

/**
 * What the notification list asks of its host.
 */
public interface NotificationCallback {

    /** A notification row was tapped. */
    void onNotificationClick(StatusBarNotification sbn);

    /** A row was made with a blurred background, to be drawn from the wallpaper behind it. */
    void applyBlur(BlurView blurView);

    /** Brings the row at the adapter position into view. */
    void scrollToPosition(int position);
}
