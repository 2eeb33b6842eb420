package com.jallevia.launcher;

import android.content.Context;
import android.content.pm.ProviderInfo;

/**
 * The launcher's shared state for the process: the one LauncherProvider, the icon cache, the
 * model and the grid. LauncherApplication sets it up when the process starts.
 */
public class LauncherAppState {
    /**
     * Null until setApplicationContext runs; getInstance() returns null before then and
     * getLauncherProvider() throws.
     */
    private static LauncherAppState INSTANCE;

    private final LauncherProvider mLauncherProvider;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private final DynamicGrid mDynamicGrid;

    /**
     * Each call builds fresh state: a new provider and a new model with its own worker thread.
     */
    static void setApplicationContext(Context context) {
        INSTANCE = new LauncherAppState(context);
    }

    public static LauncherAppState getInstance() {
        return INSTANCE;
    }

    private LauncherAppState(Context context) {
        // The provider is made here and reached directly, not through the ContentResolver, so
        // that one instance serves the model on a device and under Robolectric, which starts no
        // provider.
        ProviderInfo info = new ProviderInfo();
        info.authority = LauncherProvider.AUTHORITY;
        mLauncherProvider = new LauncherProvider();
        // attachInfo also runs the provider's onCreate, so the provider is ready before the model
        // can query it.
        mLauncherProvider.attachInfo(context, info);
        mIconCache = new IconCache(context);
        mDynamicGrid = new DynamicGrid(context);
        mModel = new LauncherModel(context, mIconCache);
    }

    public static LauncherProvider getLauncherProvider() {
        return INSTANCE.mLauncherProvider;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }
}
