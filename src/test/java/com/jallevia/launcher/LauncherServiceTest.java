package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {

    /** The toolbar switch sends operation 100 to show the toolbar and 101 to take it away. */
    @Test
    public void operation100ShowsTheToolbarAnd101RemovesIt() {
        // The application and its notification manager outlive both services built below, so the
        // second run sees the notification the first one posted.
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each operation runs on a freshly created service; only the posted notification carries
        // over between the two runs.
        Robolectric.buildService(LauncherService.class, toolbarIntent(context, 100)).create().startCommand(0, 1);
        assertEquals(1, shadowOf(manager).size());

        Robolectric.buildService(LauncherService.class, toolbarIntent(context, 101)).create().startCommand(0, 2);
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * This is the action and extra key that the settings' toolbar switch sends, and
     * LauncherSettingJobsTest checks that it sends 100 and 101.
     */
    private static Intent toolbarIntent(Context context, int operation) {
        return new Intent(context, LauncherService.class).setAction("com.model.x.launcher.ACTION_NOTIFICATION_TOOLBAR")
                .putExtra("extra_tools_notify_operation", operation);
    }
}
