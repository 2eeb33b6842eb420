/*
 * Picks one intent for choosing the home app and starts it in the way the given context allows,
 * with the system's chooser of home apps as a last resort; resetHome only forwards to reset.
 */
package com.liblauncher.launcherguide;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Lets the user choose the home app. Where the system can ask for the home role (Android 10 and
 * later), this app does not hold it and the context is an activity, the system asks; otherwise the system's home-app
 * settings open. From an activity the screen is started for result with {@link #REQUEST_CODE}.
 */
public class HomeReset {

    public static final int REQUEST_CODE = 2101;

    public static void reset(Context context) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= 29) {
            RoleManager roleManager = context.getSystemService(RoleManager.class);
            if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)
                    && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)
                    && context instanceof Activity) {
                intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
            }
        }
        if (intent == null) {
            intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        }
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                // A context that is not an activity has no task of its own, so the new-task flag
                // is needed to start an activity from it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // No such screen: the system chooser of home apps opens instead.
            Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            // The chooser also gets the new-task flag, which lets this fallback start from either
            // kind of context.
            Intent chooser = Intent.createChooser(home, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }

    /** Same as {@link #reset(Context)}. */
    public static void resetHome(Context context) {
        reset(context);
    }
}
