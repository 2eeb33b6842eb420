package com.welrovan.theme.store.util;

import java.io.File;

/**
 * Theme files on disk. themeDir (set by the store host, "<storage>/.ThemePlay/") holds each
 * downloaded theme as a folder "<theme name>" and its "<theme name>.zip".
 */
public class FileUtils {
    public static String themeDir;

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static boolean deleteFile(String path) {
        // File.delete fails (false) on a folder that is not empty; use deleteDirectory for
        // folders.
        return path != null && new File(path).delete();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteDir(String path) {
        return deleteDirectory(path);
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or an unreadable folder, and the file itself is then
        // still tried.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Results for the children are ignored; the return value tells only whether the
                // top folder was removed.
                delete(child);
            }
        }
        return file.delete();
    }
}
