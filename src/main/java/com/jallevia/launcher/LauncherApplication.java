package com.jallevia.launcher;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the classes that have none, picks the favorites and
 * screens tables, and sets up the launcher's shared state.
 */
public class LauncherApplication extends Application {
    // When set, the desktop uses its own tables (see LauncherSettings$Favorites.init()).
    public static boolean DISABLE_ALL_APPS = false;

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // The contracts build their URIs from the table names at class load; init() picks the
        // names for DISABLE_ALL_APPS and rebuilds the URIs.
        LauncherSettings$Favorites.init();
        LauncherSettings$WorkspaceScreens.init();
        LauncherAppState.setApplicationContext(this);
    }
}
