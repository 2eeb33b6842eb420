/*
 * Mutable holder for one launchable app in the icon lists: its label, component and icon bitmaps,
 * plus a themed preview rendered from them. The second set of getters reads the same label, icon
 * and componentName fields under other names, so a value set through either naming shows in both.
 */
package com.welrovan.theme.store.x2;

import android.content.ComponentName;
import android.graphics.Bitmap;

public final class ThemeItem {

    private String label;
    private ComponentName componentName;
    private Bitmap icon;
    private Bitmap badgeIcon;

    public final String getLabel() {
        return label;
    }
    public final ComponentName getComponentName() {
        return componentName;
    }
    public final Bitmap getIcon() {
        return icon;
    }
    public final Bitmap getBadgeIcon() {
        return badgeIcon;
    }
    public final void setLabel(String label) {
        this.label = label;
    }
    public final void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }
    public final void setIcon(Bitmap icon) {
        this.icon = icon;
    }
    public final void setBadgeIcon(Bitmap badgeIcon) {
        this.badgeIcon = badgeIcon;
    }

    // The icon-settings preview reads the same entry as appName (label), iconBitmap (icon) and
    // packageName (componentName), and keeps the themed icon it renders in previewBitmap.
    private Bitmap previewBitmap;

    public final String getAppName() {
        return label;
    }
    public final Bitmap getIconBitmap() {
        return icon;
    }
    /**
     * Returns the full ComponentName (package plus class), not a package-name string.
     */
    public final ComponentName getPackageName() {
        return componentName;
    }
    public final Bitmap getPreviewBitmap() {
        return previewBitmap;
    }
    public final void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }
}
