package com.jallevia.launcher;

import android.content.ComponentName;

/** An item picked to be added to the home screen (a shortcut or a widget), before it has a place. */
public class PendingAddItemInfo extends ItemInfo {
    /** The shortcut's activity or the widget's provider. */
    public ComponentName componentName;
}
