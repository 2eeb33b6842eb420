package com.jallevia.launcher.util;

import android.os.Environment;

/** The launcher's folders on the shared storage. */
public class FileUtil {

    /** The launcher's own folder, "launcher_k" at the top of the shared storage. */
    public static String getBasePath() {
        // Lies outside the app's private storage, so files here remain after the app's data is
        // cleared.
        return Environment.getExternalStorageDirectory().getPath() + "/launcher_k";
    }

    /** The folder that holds one sub-folder per named backup. */
    public static String getBaseBackupPath() {
        return getBasePath() + "/backup";
    }

    /** The theme folder on the shared storage, ending in "/" so a theme's folder name follows. */
    public static String getSDCardThemePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/";
    }
}
