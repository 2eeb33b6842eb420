package com.jallevia.launcher.notificationbadge;

import android.content.ComponentName;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import java.util.HashSet;
import java.util.List;

import Utils.AppUtils;

/**
 * The notification listener. It keeps the launcher's badge counts (BadgeDataProvider) to the
 * posted notifications, tells the notification center when they change, and follows the playing
 * media session for the media panel and the control center.
 */
public class ShowBadgeListenerService extends NotificationListenerService {

    /** The running listener, or null while the user has not allowed it. */
    public static ShowBadgeListenerService myService;

    /** Set when the user closed the media panel; cleared when the playing sessions change. */
    public static boolean isGoneMpController;

    /** Run after each posted or removed notification; the open notification center sets it. */
    public static Runnable onNotificationsChanged;

    /**
     * Set only through setMediaController. It is kept while the sessions are not followed.
     */
    private MediaController mMediaController;

    private final MediaSessionManager.OnActiveSessionsChangedListener mSessionsListener =
            new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(List<MediaController> controllers) {
                    // Any change in the playing sessions shows the media panel again.
                    isGoneMpController = false;
                    setMediaController(controllers);
                }
            };

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Published first, so callers can reach the listener while the badges are rebuilt.
        myService = this;
        // A set, so each package is counted once however many notifications it shows.
        HashSet<String> packages = new HashSet<>();
        for (StatusBarNotification sbn : getActiveNotifications()) {
            packages.add(sbn.getPackageName());
        }
        for (String packageName : packages) {
            // Rebuilds the badges from the notifications already showing when the listener
            // connects.
            updateBadge(packageName);
        }
        // Sessions are followed only once connected, when the session manager will accept this
        // listener.
        registerCallbackAgain();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        ((MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE))
                .removeOnActiveSessionsChangedListener(mSessionsListener);
        // Cleared so callers stop using a listener the system has dropped.
        myService = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Recounts the whole package rather than adding one, so an updated notification is not
        // counted twice.
        updateBadge(sbn.getPackageName());
        if (onNotificationsChanged != null) {
            onNotificationsChanged.run();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Recounted from the notifications still active, as for a posted one.
        updateBadge(sbn.getPackageName());
        if (onNotificationsChanged != null) {
            onNotificationsChanged.run();
        }
    }

    /** The app's badge counts its notifications that are showing now. */
    private void updateBadge(String packageName) {
        int count = 0;
        // Walks all active notifications on every call, so the cost grows with the number showing.
        for (StatusBarNotification sbn : getActiveNotifications()) {
            if (packageName.equals(sbn.getPackageName())) {
                count++;
            }
        }
        // A count of 0 removes the app's badge.
        BadgeDataProvider.getInstance().setNotificationCount(packageName, count);
    }

    /** The controller of the first playing session, or null when none is known. */
    public MediaController getMediaController() {
        return mMediaController;
    }

    /** Follows the media sessions again, starting from the ones active now. */
    public void registerCallbackAgain() {
        MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        // The session manager grants access through this listener's component, so this works only
        // while the user allows the listener.
        ComponentName listener = new ComponentName(this, ShowBadgeListenerService.class);
        // Removed first, so calling this again never registers the listener twice.
        manager.removeOnActiveSessionsChangedListener(mSessionsListener);
        manager.addOnActiveSessionsChangedListener(mSessionsListener, listener);
        // The current sessions are read at once, because the listener reports only later changes.
        setMediaController(manager.getActiveSessions(listener));
    }

    /**
     * The user closed the media panel: it stays gone and the sessions are no longer followed
     * until registerCallbackAgain. The controller is kept so the player can still be stopped.
     */
    public void closeMpController() {
        isGoneMpController = true;
        MediaSessionManager manager = (MediaSessionManager) getSystemService(MEDIA_SESSION_SERVICE);
        manager.removeOnActiveSessionsChangedListener(mSessionsListener);
    }

    private void setMediaController(List<MediaController> controllers) {
        // Only the first controller is kept. It is null when there is no session.
        mMediaController = controllers == null || controllers.isEmpty() ? null : controllers.get(0);
    }

    /**
     * Sends the key, pressed and released, as media-button broadcasts to the player chosen for
     * the control center (to every media app when none is chosen).
     */
    public void sendMusicKeyEvent(int keyCode) {
        sendMusicKeyEvent(keyCode, AppUtils.getStoredString(this, "control_center_music_player", null));
    }

    /** Sends the key as media-button broadcasts to the given player (to every media app when null). */
    public void sendMusicKeyEvent(int keyCode, String player) {
        // Both events share one timestamp, so the down and the up read as one press.
        long now = SystemClock.uptimeMillis();
        // A down then an up, as a hardware button sends them.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            // A null package leaves the broadcast open to every receiver of the action.
            intent.setPackage(player);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, action, keyCode, 0));
            // Ordered, so receivers get it one at a time and one can stop it reaching the rest.
            sendOrderedBroadcast(intent, null);
        }
    }
}
