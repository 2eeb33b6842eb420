package com.jallevia.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Keeps the favorites and workspaceScreens tables. A uri names the table by its first path
 * segment and may name a row by a second one: content://AUTHORITY/favorites/12?notify=false.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.model.x.launcher.settings";

    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    // Assigned by LauncherSettings$Favorites.init() and $WorkspaceScreens.init().
    public static String TABLE_FAVORITES = "favorites";
    public static String TABLE_WORKSPACE_SCREENS = "workspaceScreens";

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        if (TextUtils.isEmpty(args.where)) {
            return "vnd.android.cursor.dir/" + args.table;
        }
        return "vnd.android.cursor.item/" + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        Cursor result = qb.query(mOpenHelper.getWritableDatabase(), projection, args.where, args.args, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        long rowId = mOpenHelper.getWritableDatabase().insert(args.table, null, values);
        if (rowId < 0) {
            return null;
        }
        if (TABLE_FAVORITES.equals(args.table)) {
            mOpenHelper.raiseMaxItemId(rowId);
        }
        uri = ContentUris.withAppendedId(uri, rowId);
        sendNotify(uri);
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = mOpenHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = mOpenHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    private void sendNotify(Uri uri) {
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * An id for a new favorites row, one above every id given out or stored so far.
     */
    public long getNextNewItemId() {
        return mOpenHelper.generateNewItemId();
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private long mMaxItemId = -1;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LauncherSettings$Favorites.addTableToDb(db, false);
            db.execSQL("CREATE TABLE " + TABLE_WORKSPACE_SCREENS + " (_id INTEGER PRIMARY KEY,screenRank INTEGER,modified INTEGER NOT NULL DEFAULT 0);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // only version 1 exists
        }

        synchronized long generateNewItemId() {
            if (mMaxItemId < 0) {
                mMaxItemId = DatabaseUtils.longForQuery(getWritableDatabase(),
                        "SELECT IFNULL(MAX(_id), 0) FROM " + TABLE_FAVORITES, null);
            }
            return ++mMaxItemId;
        }

        private synchronized void raiseMaxItemId(long id) {
            if (mMaxItemId >= 0 && id > mMaxItemId) {
                mMaxItemId = id;
            }
        }
    }

    /**
     * The table and the where clause a uri stands for; a row id in the uri is ANDed with the
     * given selection.
     */
    private static class SqlArguments {
        final String table;
        final String where;
        final String[] args;

        SqlArguments(Uri uri, String where, String[] args) {
            this.table = uri.getPathSegments().get(0);
            if (uri.getPathSegments().size() == 1) {
                this.where = where;
                this.args = args;
            } else {
                this.where = TextUtils.isEmpty(where) ? "_id=?" : "_id=? AND (" + where + ")";
                int count = args != null ? args.length : 0;
                this.args = new String[count + 1];
                this.args[0] = uri.getPathSegments().get(1);
                if (count > 0) {
                    System.arraycopy(args, 0, this.args, 1, count);
                }
            }
        }
    }
}
