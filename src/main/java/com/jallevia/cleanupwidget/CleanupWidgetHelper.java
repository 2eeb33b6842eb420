package com.jallevia.cleanupwidget;

import android.app.Activity;

/**
 * The cleanup widget's hook on the settings screen, which calls check once, on its first resume.
 * The tree holds no cleanup widget and nothing this check could look at, so it has no step yet.
 */
public class CleanupWidgetHelper {

    /**
     * Returns at once for any activity, null included.
     */
    public static void check(Activity activity) {
    }
}
