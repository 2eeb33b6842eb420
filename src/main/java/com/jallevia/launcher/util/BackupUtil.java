/*
 * Copies the default shared preferences and the favorites database into a named backup folder and
 * puts them back, keeping the prime-state keys out in both directions. backupData serializes the
 * preferences map to settings.prefs and copies launcher.db with its write-ahead log. restoreData
 * reads that map back through a stream that resolves only SETTINGS_CLASSES, rewrites every
 * non-prime preference in one editor, then replaces the database files. The other static helpers
 * read framework resource values for the system bars, colour the status bar and build
 * rounded-rectangle paths, sharing no state with the backup code.
 */
package com.jallevia.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backups of the launcher's settings and home-screen layout, plus a few window and drawing
 * helpers. A named backup is the folder {@code <FileUtil.getBaseBackupPath()>/<name>} holding
 * the settings (the default preferences, as a serialized map) and a copy of the favorites
 * database.
 */
public class BackupUtil {

    /** The launcher's favorites database, as LauncherProvider names it. */
    public static final String DATABASE_NAME = "launcher.db";
    /**
     * The -shm index is not backed up; restore deletes the current one instead.
     */
    private static final String[] DATABASE_FILES = {DATABASE_NAME, DATABASE_NAME + "-wal"};
    private static final String PREFS_FILE = "settings.prefs";
    /** The only types a settings file holds: the map, string sets and the preference values. */
    private static final List<String> SETTINGS_CLASSES = Arrays.asList(
            "java.util.HashMap", "java.util.HashSet", "java.lang.Boolean", "java.lang.Integer",
            "java.lang.Long", "java.lang.Float", "java.lang.Number", "java.lang.String");

    /**
     * The prime state is the billing flow's, not a setting: a backup never carries it and a
     * restore keeps the current one, so a backup file cannot unlock anything.
     */
    private static final List<String> PRIME_KEYS = Arrays.asList(
            "is_purchased", "is_subscribed", "is_unlock_theme", "prime_random_free");

    /** Writes the named backup, replacing one of the same name. */
    public static void backupData(Context context, String name) throws IOException {
        File dir = new File(FileUtil.getBaseBackupPath(), name);
        // An existing folder of the same name is reused, and its files are overwritten below.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HashMap<String, Object> settings = new HashMap<String, Object>();
        for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(context).getAll().entrySet()) {
            if (!PRIME_KEYS.contains(entry.getKey())) {
                Object value = entry.getValue();
                // Sets are copied into a HashSet so the serialized type is one that restore's
                // class filter admits; other values are written as the preferences returned them.
                settings.put(entry.getKey(), value instanceof Set ? new HashSet<Object>((Set<?>) value) : value);
            }
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, PREFS_FILE)));
        try {
            out.writeObject(settings);
        } finally {
            out.close();
        }
        // The write-ahead log holds changes not yet written to the database file.
        for (String fileName : DATABASE_FILES) {
            File file = context.getDatabasePath(fileName);
            if (file.exists()) {
                copyFile(file, new File(dir, fileName));
            } else {
                // With no log in use, any log left in a reused folder by an earlier backup is
                // deleted, so a restore cannot pair it with this database.
                new File(dir, fileName).delete();
            }
        }
    }

    /**
     * Puts back the settings and the favorites database of a backup folder. Settings missing from
     * the backup are removed. The caller restarts the process, so the launcher reads them anew.
     */
    @SuppressWarnings("unchecked")
    public static void restoreData(Context context, File backupDir) throws IOException, ClassNotFoundException {
        Map<String, Object> settings;
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(backupDir, PREFS_FILE))) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Every class descriptor in the stream passes through here, so any type outside
                // SETTINGS_CLASSES makes readObject throw InvalidClassException before an object
                // of it is built.
                if (!SETTINGS_CLASSES.contains(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "not a settings type");
                }
                return super.resolveClass(desc);
            }
        };
        try {
            settings = (Map<String, Object>) in.readObject();
        } finally {
            in.close();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Removals are applied before puts when the editor commits, so a key both removed here and
        // present in the backup ends up with the backup's value; prime keys are neither removed
        // nor written.
        for (String key : prefs.getAll().keySet()) {
            if (!PRIME_KEYS.contains(key)) {
                editor.remove(key);
            }
        }
        for (Map.Entry<String, Object> entry : settings.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (PRIME_KEYS.contains(key)) {
                continue;
            }
            // Values of any other type, including null, are skipped.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        // commit writes synchronously, so the preferences are on disk before the database is
        // swapped and the caller restarts.
        editor.commit();
        // A backup without a database changes only the settings and leaves the current database
        // and its log untouched.
        if (new File(backupDir, DATABASE_NAME).exists()) {
            // The current log and its index belong to the current database, not the restored one.
            context.getDatabasePath(DATABASE_NAME + "-wal").delete();
            context.getDatabasePath(DATABASE_NAME + "-shm").delete();
            for (String fileName : DATABASE_FILES) {
                File file = new File(backupDir, fileName);
                // A backup made while no log existed holds only launcher.db; the current log was
                // already deleted above, so no stale log is left beside it.
                if (file.exists()) {
                    copyFile(file, context.getDatabasePath(fileName));
                }
            }
        }
    }

    /** Deletes the folder and everything in it, e.g. a backup that failed half way. */
    public static void deleteDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file or a path that cannot be read; the final delete
        // then handles the plain file. Failed deletes are ignored, so some files may remain.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getPath());
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    private static void copyFile(File from, File to) throws IOException {
        // Creates the destination folder if needed; an existing destination file is truncated and
        // overwritten.
        to.getParentFile().mkdirs();
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of file, which ends the loop.
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Whether the device shows a navigation bar on screen. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, which is read as no
        // navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Height in pixels of the status bar from the framework's status_bar_height dimension, or 0
     * when that resource cannot be found.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Colours the status bar of the window (Android 5 and later); a failure leaves it as it is. */
    public static void trySetNotificationBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        try {
            // The translucent-status flag is cleared and bar backgrounds enabled first, because
            // the window paints the setStatusBarColor colour only under those flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } catch (Exception ignored) {
        }
    }

    /**
     * Makes the path a rounded rectangle over rect: with the corner radii given (8 values, x and
     * y for each corner from the top left), or else with one radius for every corner.
     */
    public static void setRoundPath(Path path, RectF rect, float[] radii, float radius) {
        // Resetting first keeps repeated calls on one Path from adding rectangles on top of each
        // other.
        path.reset();
        if (radii != null) {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
    }
}
