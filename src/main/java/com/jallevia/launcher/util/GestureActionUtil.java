package com.jallevia.launcher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * Gesture actions. A gesture's action is stored under its key; an "open app" action keeps the
 * app as "package;class;label" under key + "_string", a "shortcut" action keeps its intent URI
 * under key + "_intent".
 */
public class GestureActionUtil {

    private static final String[] GESTURE_KEYS = {
            "pref_guesture_swipe_down", "pref_guesture_swipe_up", "pref_guesture_pinch_in",
            "pref_guesture_pinch_out", "pref_guesture_desktop_double_tap", "pref_guesture_two_fingers_up",
            "pref_guesture_two_fingers_down", "pref_guesture_two_fingers_rotate_ccw",
            "pref_guesture_two_fingers_rotate_cw",
    };
    private static final String SUFFIX_APP = "_string";
    private static final String SUFFIX_SHORTCUT_INTENT = "_intent";

    /**
     * Splits stored app data into its parts: [0] the package, [1] the class, [2] the label (which
     * may itself hold ";").
     */
    public static String[] initStringData(String data) {
        return data.split(";", 3);
    }

    /** Puts every gesture back to its default action, dropping the apps chosen for them. */
    public static void resetGestureActions(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : GESTURE_KEYS) {
            editor.remove(key);
            editor.remove(key + SUFFIX_APP);
        }
        editor.apply();
    }

    /** Drops the shortcuts chosen for the gestures. */
    public static void resetShortCutData(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        for (String key : GESTURE_KEYS) {
            editor.remove(key + SUFFIX_SHORTCUT_INTENT);
        }
        editor.apply();
    }

    /** Opens the system settings. */
    public static void startSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
