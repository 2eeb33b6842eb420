package com.jallevia.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.jallevia.launcher.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fonts the user added: font files (.ttf, .otf) put in the launcher's folder, found by
 * {@link #init(Context)}, and fonts carried in the assets/fonts folder of installed packages,
 * found by {@link #ScanAvailablePkg(Context, Handler)}. The last results are kept in the
 * "user_fonts" preferences file: a file font as its path, a package font as "package/asset".
 */
public class UserFonts {

    private static final String PREFS_NAME = "user_fonts";
    private static final String KEY_FONT_FILES = "font_files";
    private static final String KEY_FONT_PACKAGES = "font_packages";
    private static final String ASSET_FONTS_DIR = "fonts";

    /** A scan message: arg1 1 carries PkgName, 2 PkgCount, 3 isSave (the scan ended). */
    public static class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;
    }

    private static UserFonts sInstance;

    /**
     * Volatile because StopScaning writes it on the caller's thread and the worker reads it
     * between packages.
     */
    private volatile boolean mStopScan;

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    /** Looks for font files in the launcher's folder and keeps the list found. */
    public static void init(Context context) {
        Set<String> files = new HashSet<String>();
        // listFiles gives null when the folder is missing or unreadable; the stored list then
        // becomes empty.
        File[] list = new File(FileUtil.getBasePath()).listFiles();
        if (list != null) {
            for (File file : list) {
                if (file.isFile() && isFontName(file.getName())) {
                    files.add(file.getPath());
                }
            }
        }
        // Replaces the whole earlier file list.
        prefs(context).edit().putStringSet(KEY_FONT_FILES, files).apply();
    }

    /** Stops a running package scan and drops the instance. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            // The worker only sees the stop before its next package, and it then stores nothing.
            sInstance.StopScaning();
            sInstance = null;
        }
    }

    /** Every font kept by the last scans: file paths first, then "package/asset" names. */
    public static List<String> getFonts(Context context) {
        List<String> fonts = new ArrayList<String>(prefs(context).getStringSet(KEY_FONT_FILES, new HashSet<String>()));
        fonts.addAll(prefs(context).getStringSet(KEY_FONT_PACKAGES, new HashSet<String>()));
        return fonts;
    }

    /**
     * Scans the installed packages for fonts on a worker thread, reporting each package and the
     * count scanned to the handler. The fonts found are kept only when the scan ran to the end.
     */
    public void ScanAvailablePkg(final Context context, final Handler handler) {
        // Cleared on each start, so a stop from an earlier scan cannot cancel this one.
        mStopScan = false;
        // The application context, so the worker thread keeps no activity alive.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = appContext.getPackageManager();
                Set<String> fonts = new HashSet<String>();
                int count = 0;
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    if (mStopScan) {
                        break;
                    }
                    // arg1 1 comes before each package with the count done so far; arg1 2 comes
                    // after it with that package counted.
                    send(handler, 1, info.packageName, count, false);
                    try {
                        Context pkgContext = appContext.createPackageContext(info.packageName, 0);
                        String[] assets = pkgContext.getAssets().list(ASSET_FONTS_DIR);
                        if (assets != null) {
                            for (String asset : assets) {
                                if (isFontName(asset)) {
                                    // Stored as "pkg/fonts/a.ttf": the package name, the fonts
                                    // folder, then the asset name.
                                    fonts.add(info.packageName + "/" + ASSET_FONTS_DIR + "/" + asset);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // a package that cannot be opened holds no usable font
                    }
                    // Counted whether or not the package could be opened.
                    count++;
                    send(handler, 2, info.packageName, count, false);
                }
                // A stop that comes after the last package still drops the results.
                boolean save = !mStopScan;
                if (save) {
                    // commit rather than apply, so the set is written before the end message is
                    // sent.
                    prefs(appContext).edit().putStringSet(KEY_FONT_PACKAGES, fonts).commit();
                }
                // Sent even after a stop, with isSave false and the count reached so far.
                send(handler, 3, null, count, save);
            }
        }).start();
    }

    public void StopScaning() {
        mStopScan = true;
    }

    private static void send(Handler handler, int what, String pkgName, int count, boolean save) {
        WorkerArgs args = new WorkerArgs();
        args.PkgName = pkgName;
        args.PkgCount = count;
        args.isSave = save;
        Message message = handler.obtainMessage();
        message.arg1 = what;
        message.obj = args;
        handler.sendMessage(message);
    }

    private static boolean isFontName(String name) {
        // The match ignores case, so "A.TTF" counts as a font.
        String lower = name.toLowerCase();
        return lower.endsWith(".ttf") || lower.endsWith(".otf");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
