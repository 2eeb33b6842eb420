package com.model.x.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Makes the host start activities as a phone does: an activity that nothing declares is refused
 * (checkActivities), and the system's own screens that the app opens are installed (the permission
 * dialog, the chooser, the settings app's pages, the camera, the app store and a browser).
 */
public final class Device {
    /** package (none: the host's permission controller), action, data scheme (or none) */
    private static final String[][] SYSTEM_SCREENS = {
            {null, "android.content.pm.action.REQUEST_PERMISSIONS", null},
            {"android", Intent.ACTION_CHOOSER, null},
            {"com.android.settings", Settings.ACTION_SETTINGS, null},
            {"com.android.settings", Settings.ACTION_HOME_SETTINGS, null},
            {"com.android.settings", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, null},
            {"com.android.settings", Settings.ACTION_DATA_USAGE_SETTINGS, null},
            {"com.android.settings", Settings.ACTION_AIRPLANE_MODE_SETTINGS, null},
            {"com.android.settings", Settings.ACTION_DATA_ROAMING_SETTINGS, null},
            {"com.android.settings", Intent.ACTION_POWER_USAGE_SUMMARY, null},
            {"com.android.settings", Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package"},
            {"com.android.settings", Settings.ACTION_MANAGE_OVERLAY_PERMISSION, "package"},
            {"com.android.settings", Settings.ACTION_MANAGE_WRITE_SETTINGS, "package"},
            {"com.android.camera", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, null},
            {"com.android.vending", Intent.ACTION_VIEW, "market"},
            {"com.android.browser", Intent.ACTION_VIEW, "https"},
    };

    private Device() {
    }

    /**
     * Must run before any activity starts another. With checkActivities on, starting an intent
     * that no installed activity resolves throws instead of being recorded.
     */
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        for (String[] screen : SYSTEM_SCREENS) {
            // A null package falls back to the host's permission controller package, so the
            // permission request resolves to the package the platform sends it to.
            String pkg = screen[0] != null ? screen[0] : app.getPackageManager().getPermissionControllerPackageName();
            // Each package gets one component named ".SystemScreen". addActivityIfNotPresent lets
            // the settings pages share that component, each adding its own filter.
            ComponentName component = new ComponentName(pkg, pkg + ".SystemScreen");
            packageManager.addActivityIfNotPresent(component);
            IntentFilter filter = new IntentFilter(screen[1]);
            // Implicit starts only match filters that carry CATEGORY_DEFAULT, so every screen
            // needs it.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (screen[2] != null) {
                // With a scheme, only intents whose data uses it match (package:, market:,
                // https:). Without one, only intents with no data match.
                filter.addDataScheme(screen[2]);
            }
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }
}
