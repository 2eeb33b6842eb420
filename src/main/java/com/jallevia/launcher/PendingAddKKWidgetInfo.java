package com.jallevia.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.os.Parcelable;

/**
 * One of the launcher's own (KK) widgets on its way to the home screen; it waits in
 * Workspace.mPendingAddKKWidgetInfo while the widget's setup screen is open.
 */
public class PendingAddKKWidgetInfo extends PendingAddItemInfo {
    public final LauncherAppWidgetInfo info;
    /** The provider of an app widget and its configuration data; null for the launcher's own. */
    public final AppWidgetProviderInfo providerInfo;
    public final Parcelable configurationData;

    /**
     * Values are stored as given, with no null checks; the launcher's own widgets pass null for
     * the last two.
     */
    public PendingAddKKWidgetInfo(LauncherAppWidgetInfo info, AppWidgetProviderInfo providerInfo,
            Parcelable configurationData) {
        this.info = info;
        this.providerInfo = providerInfo;
        this.configurationData = configurationData;
    }
}
