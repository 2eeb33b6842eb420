package com.jallevia.launcher.util;

import android.util.Log;

/** Debug logging. */
public class Slog {

    /**
     * Always logs at debug level, whatever the build.
     */
    public static void logdebug(String tag, String message) {
        Log.d(tag, message);
    }
}
