package com.jallevia.launcher;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A folder on the home screen; its shortcuts have the folder's id as container.
 */
public class FolderInfo extends ItemInfo {
    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
    public boolean isMostusefolder;

    public FolderInfo() {
        // The type stored with the item marks it as a folder.
        itemType = ITEM_TYPE_FOLDER;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // The title is stored as a plain string, or null when there is none.
        values.put("title", title != null ? title.toString() : null);
    }
}
