package com.jallevia.launcher.widget;

import com.jallevia.launcher.LauncherAppWidgetInfo;
import com.jallevia.launcher.PendingAddItemInfo;

/**
 * A widget picked to be added: an app widget (item type 4) or one of the launcher's own (type 5),
 * which widgetInfo.appWidgetId names.
 */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    public LauncherAppWidgetInfo widgetInfo;

    public PendingAddWidgetInfo(LauncherAppWidgetInfo widgetInfo, int itemType) {
        this.widgetInfo = widgetInfo;
        this.itemType = itemType;
        // The widget's own size is used both as the start size and as the smallest size it may be
        // resized to.
        spanX = minSpanX = widgetInfo.spanX;
        spanY = minSpanY = widgetInfo.spanY;
    }
}
