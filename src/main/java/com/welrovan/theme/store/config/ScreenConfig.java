package com.welrovan.theme.store.config;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size and density the store's grids size their cells from, and the device's memory
 * that the cropper picks its decoding by. Set by apply, which the store host calls before its
 * content is made.
 */
public class ScreenConfig {
    public static int screenWidth;
    public static int screenHeight;
    /** Pixels per dp. */
    public static float density;
    /** The same pixels-per-dp factor, under the name the theme grid reads. */
    public static float scale;
    /** The device's total memory in kilobytes. */
    public static long totalMemory;

    /**
     * Until this runs every field is 0, and cells sized from them would be empty.
     */
    public static void apply(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
        scale = metrics.density;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // totalMem is in bytes; 4 GiB gives 4,194,304.
        totalMemory = memory.totalMem / 1024;
    }
}
