package com.jallevia.launcher;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An item of the home screen, as kept in a row of the favorites table.
 */
public class ItemInfo {
    // container: a desktop page, the hotseat, or else the id of the folder holding the item.
    public static final int CONTAINER_DESKTOP = -100;
    public static final int CONTAINER_HOTSEAT = -101;

    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;

    public static final long NO_ID = -1;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    // Set on an item whose place changed on screen and is still to be saved.
    public boolean requiresDbUpdate = false;
    public CharSequence title;

    public Intent getIntent() {
        return null;
    }

    /**
     * Writes the item's columns of the favorites table, all but _id.
     */
    void onAddToDatabase(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screenId);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }
}
