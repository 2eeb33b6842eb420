package com.jallevia.launcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.umeng.analytics.MobclickAgent;

/** Restarts the launcher: its home screen is set to open again, then the process ends. */
public class RestartLauncherDialog {

    /** How long after the process ends the home screen opens again, in milliseconds. */
    private static final long RESTART_DELAY = 500L;

    public static void startLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Limited to this package, so only this launcher's home screen opens, not another home
        // app.
        home.setPackage(context.getPackageName());
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT replaces one left from an earlier restart. Android 12 and later
        // require a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, home,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The system holds the alarm, so it still fires after this process is killed.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, pendingIntent);
        // Analytics is told before the process ends.
        MobclickAgent.onKillProcess(context);
        Process.killProcess(Process.myPid());
    }
}
