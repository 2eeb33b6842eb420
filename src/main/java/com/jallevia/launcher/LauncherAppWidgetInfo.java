package com.jallevia.launcher;

import android.content.ContentValues;

/**
 * An app widget on the home screen.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId = -1;

    public LauncherAppWidgetInfo(int appWidgetId) {
        itemType = ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        // The parent writes the shared columns; only the widget id is added here.
        super.onAddToDatabase(values);
        values.put("appWidgetId", appWidgetId);
    }
}
