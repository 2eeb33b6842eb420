package com.da.config.state;

/**
 * Switches the app-open ad's screen-state handling on: the deferred show on some devices and the
 * screen-off check when the app goes to the background. Off unless the app turns it on.
 */
public class AppState {
    /**
     * Static, so one value holds for the whole process until it is set.
     */
    public static boolean enabled;
}
