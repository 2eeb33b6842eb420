/*
 * Holds the content URIs and the table schema for the launcher's favorites table, served under the
 * com.model.x.launcher.settings authority. init picks the table name from
 * LauncherApplication.DISABLE_ALL_APPS, writes it to LauncherProvider.TABLE_FAVORITES and rebuilds
 * both URIs. It therefore has to run before the URIs or addTableToDb are used for the current
 * mode. The static block builds the URIs from whatever name the provider holds when the class
 * loads.
 */
package com.jallevia.launcher;

public final class LauncherSettings$Favorites implements android.provider.BaseColumns {
    /**
     * URI for the whole table with notify=true in its query.
     */
    static android.net.Uri CONTENT_URI;
    /**
     * Same table path with notify=false in its query.
     */
    static android.net.Uri CONTENT_URI_NO_NOTIFICATION;

    static
    {
        CONTENT_URI = android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        android.net.Uri.parse(new StringBuilder().append("content://com.android.launcher2.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        CONTENT_URI_NO_NOTIFICATION = android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=false").toString());
    }

    /**
     * Creates the table under the current name. With ifNotExists the statement becomes CREATE
     * TABLE IF NOT EXISTS and leaves an existing table alone; otherwise an existing table makes
     * execSQL throw. appWidgetId defaults to -1 and modified defaults to 0.
     */
    public static void addTableToDb(android.database.sqlite.SQLiteDatabase database, boolean ifNotExists)
    {
        database.execSQL(new StringBuilder().append("CREATE TABLE ").append(ifNotExists?" IF NOT EXISTS ":"").append(LauncherProvider.TABLE_FAVORITES).append(" (_id INTEGER PRIMARY KEY,title TEXT,intent TEXT,container INTEGER,screen INTEGER,cellX INTEGER,cellY INTEGER,spanX INTEGER,spanY INTEGER,itemType INTEGER,appWidgetId INTEGER NOT NULL DEFAULT -1,isShortcut INTEGER,iconType INTEGER,iconPackage TEXT,iconResource TEXT,icon BLOB,uri TEXT,displayMode INTEGER,appWidgetProvider TEXT,modified INTEGER NOT NULL DEFAULT 0);").toString());
        return;
    }

    /**
     * Builds a single-item URI. With table "favorites", id 42 and notify false, the path is the
     * table followed by "/42?notify=false".
     */
    static android.net.Uri getContentUri(long id, boolean notify)
    {
        return android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("/").append(id).append("?").append("notify").append("=").append(notify).toString());
    }

    public static void init()
    {
        String tableName;
        // When DISABLE_ALL_APPS is true, "desktop_favorites" is used, so each mode reads and
        // writes its own table.
        if (!LauncherApplication.DISABLE_ALL_APPS) {
            tableName = "favorites";
        } else {
            tableName = "desktop_favorites";
        }
        LauncherProvider.TABLE_FAVORITES = tableName;
        CONTENT_URI = android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=true").toString());
        CONTENT_URI_NO_NOTIFICATION = android.net.Uri.parse(new StringBuilder().append("content://com.model.x.launcher.settings/").append(LauncherProvider.TABLE_FAVORITES).append("?").append("notify").append("=false").toString());
        return;
    }
}
