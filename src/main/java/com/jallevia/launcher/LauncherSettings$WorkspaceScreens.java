/*
 * Holds the content URI for the workspace-screens table. init stores "desktop_workspaceScreens" in
 * LauncherProvider.TABLE_WORKSPACE_SCREENS when DISABLE_ALL_APPS is set, and "workspaceScreens"
 * otherwise, then rebuilds CONTENT_URI. The static block uses whatever name the provider holds at
 * class load.
 */
package com.jallevia.launcher;

final class LauncherSettings$WorkspaceScreens implements android.provider.BaseColumns {
    /**
     * This class has only the notifying URI, with notify=true in its query.
     */
    static android.net.Uri CONTENT_URI;

    static
    {
        CONTENT_URI = android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());
    }

    public static void init()
    {
        String tableName;
        if (!LauncherApplication.DISABLE_ALL_APPS) {
            tableName = "workspaceScreens";
        } else {
            tableName = "desktop_workspaceScreens";
        }
        LauncherProvider.TABLE_WORKSPACE_SCREENS = tableName;
        CONTENT_URI = android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_WORKSPACE_SCREENS).append("?").append("notify").append("=true").toString());
        return;
    }
}
