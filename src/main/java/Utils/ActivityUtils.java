package Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Starting system screens and reading the overlay permission for the control center.
 */
public class ActivityUtils {

    /** From Android 6 drawing over other apps is a permission the user grants in the settings. */
    public static boolean requiresOverlayPermission = Build.VERSION.SDK_INT >= 23;

    /** Starts the screen; a device that has no such screen leaves it unopened. */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The settings page is missing on this device.
        }
    }

    /** The MIUI major version from ro.miui.ui.version.name ("V12" gives 12), or -1 off MIUI. */
    public static int getMiuiVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            // Drops the leading letter: "V12" becomes "12" and then 12. A name that does not
            // parse, or a failed reflective call, ends in the catch and gives -1.
            return Integer.parseInt(name.substring(1));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Below API 23 the settings check is skipped and the answer is always true.
     * Settings.canDrawOverlays exists only from API 23.
     */
    public static boolean canDrawOverlays(Context context) {
        return !requiresOverlayPermission || Settings.canDrawOverlays(context);
    }
}
