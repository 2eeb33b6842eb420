package com.jallevia.notificationtoolbar;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.os.IBinder;

import com.jallevia.launcher.notificationbadge.ShowBadgeListenerService;

/**
 * The service behind the media controller that the notification center's media panel opens.
 * While it runs, instance is set and its controller brings up the playing app's own screen.
 */
public class OverlayService extends Service {

    /**
     * Set only between onCreate and onDestroy, and null whenever the service is not running.
     */
    public static OverlayService instance;

    public Controller controller;

    /** Opens the screen of the app whose media session plays now. */
    public static class Controller {
        private final Context context;

        Controller(Context context) {
            this.context = context;
        }

        /** Opens the player's screen, sliding in or, without animate, at once. */
        public void show(boolean animate) {
            // With no listener service, no media session, or no session activity, nothing happens.
            if (ShowBadgeListenerService.myService == null) {
                return;
            }
            MediaController mediaController = ShowBadgeListenerService.myService.getMediaController();
            if (mediaController == null || mediaController.getSessionActivity() == null) {
                return;
            }
            try {
                // With no animation, a custom animation with no resources (0, 0) makes the switch
                // instant. null keeps the default transition. A canceled intent is ignored.
                mediaController.getSessionActivity().send(context, 0, null, null, null, null,
                        animate ? null : ActivityOptions.makeCustomAnimation(context, 0, 0).toBundle());
            } catch (PendingIntent.CanceledException e) {
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The controller is made before instance is published, so instance.controller is never
        // null.
        controller = new Controller(this);
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and stopped, never bound.
        return null;
    }
}
