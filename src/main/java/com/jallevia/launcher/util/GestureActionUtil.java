package com.jallevia.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.net.URISyntaxException;

/**
 * Gesture actions. A gesture's action is stored under its key; an "open app" action keeps the
 * app as "package;class;label" under key + "_string", a "shortcut" action keeps its intent URI
 * under key + "_intent".
 */
public class GestureActionUtil {

    /**
     * Stored settings are found by these exact keys. Renaming one loses the action saved under it.
     */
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
        // The limit of 3 stops after two ";" so a label containing ";" stays whole. Data with no
        // ";" gives one part.
        return data.split(";", 3);
    }

    /** Puts every gesture back to its default action, dropping the apps chosen for them. */
    public static void resetGestureActions(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Removes the action and its app but not the shortcut intent; resetShortCutData does that.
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

    /** The launcher: it puts a launcher action picked in showKKAction on the home screen as a shortcut. */
    public interface KKActionHost {
        void addKKActionShortcut(Intent intent, String title, int container);
    }

    /**
     * The launcher's own actions (battery, hide apps, edit mode...) in a list; the picked one
     * becomes a shortcut in the container (-100: the workspace's current page).
     */
    public static void showKKAction(final Activity launcher, View workspace, final int container) {
        final String[] names = launcher.getResources().getStringArray(R.array.kk_action_names);
        final String[] keys = launcher.getResources().getStringArray(R.array.kk_action_keys);
        MaterialDialog dialog = new MaterialDialog(launcher);
        dialog.setItems(names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((KKActionHost) launcher).addKKActionShortcut(AppUtil.getIntentURI(launcher.getPackageName(), keys[position]),
                        names[position], container);
            }
        });
        dialog.show();
    }

    /**
     * The intent of a gesture's "open app" (6) or "open shortcut" (7) action, from what
     * AppChooserActivity stored for the gesture key; null when nothing is stored.
     */
    public static Intent getGestureIntent(Context context, String key, int action) {
        if (action == 6) {
            // Fewer than two parts means no package and class are stored, so there is no intent.
            String[] data = initStringData(SettingData.getNotificationAppsPkg(context, key + SUFFIX_APP));
            return data.length < 2 ? null : new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setClassName(data[0], data[1]);
        }
        // Any action other than 6 reads the shortcut URI under the bare key. An empty string means
        // none is stored.
        String uri = SettingData.getShortcutIntent(context, key);
        try {
            // parseUri rebuilds the stored intent; a malformed URI gives null.
            return uri.isEmpty() ? null : Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Opens the system settings. */
    public static void startSystemSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
