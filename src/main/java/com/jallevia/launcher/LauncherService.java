package com.jallevia.launcher;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.model.x.launcher.R;
import com.jallevia.launcher.util.AppUtil;

/**
 * Runs the notification toolbar: a lasting notification with quick tools (the launcher settings,
 * the themes, the system settings). Action {@link #ACTION_NOTIFICATION_TOOLBAR} with operation
 * {@link #OPERATION_SHOW} shows it, {@link #OPERATION_HIDE} takes it away and stops the service.
 */
public class LauncherService extends Service {

    public static final String ACTION_NOTIFICATION_TOOLBAR = "com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR";
    public static final String EXTRA_TOOLS_NOTIFY_OPERATION = "extra_tools_notify_operation";
    public static final int OPERATION_SHOW = 100;
    public static final int OPERATION_HIDE = 101;
    static final int TOOLBAR_NOTIFICATION_ID = 1100;
    private static final String TOOLBAR_CHANNEL_ID = "notification_toolbar";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_NOTIFICATION_TOOLBAR.equals(intent.getAction())) {
            int operation = intent.getIntExtra(EXTRA_TOOLS_NOTIFY_OPERATION, 0);
            if (operation == OPERATION_SHOW) {
                showToolbar();
            } else if (operation == OPERATION_HIDE) {
                NotificationManagerCompat.from(this).cancel(TOOLBAR_NOTIFICATION_ID);
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void showToolbar() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(TOOLBAR_CHANNEL_ID,
                    getString(R.string.notification_toolbar_channel), NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_toolbar);
        views.setOnClickPendingIntent(R.id.notification_toolbar_setting,
                toolIntent(0, AppUtil.getIntent(getPackageName(), "launcher_setting")));
        views.setOnClickPendingIntent(R.id.notification_toolbar_theme,
                toolIntent(1, AppUtil.getIntent(getPackageName(), "theme")));
        views.setOnClickPendingIntent(R.id.notification_toolbar_system,
                toolIntent(2, new Intent(Settings.ACTION_SETTINGS)));
        manager.notify(TOOLBAR_NOTIFICATION_ID, new NotificationCompat.Builder(this, TOOLBAR_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_toolbar)
                .setCustomContentView(views)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build());
    }

    private PendingIntent toolIntent(int requestCode, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
    }
}
