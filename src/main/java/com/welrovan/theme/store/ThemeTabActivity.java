package com.welrovan.theme.store;

import android.app.Activity;

/**
 * The THEME tab of store builds whose package name lacks "model" (KKStoreTabHostActivity picks
 * NewThemeTabActivity otherwise). This app's package contains "model", so the screen is never
 * started here; what stands here is what the theme grid reads of it.
 */
public class ThemeTabActivity extends Activity {
    /** Set for the grid adapters to touch their resources early; nothing sets it in this app. */
    public static boolean loadResources;
}
