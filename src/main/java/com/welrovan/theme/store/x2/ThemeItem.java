package com.welrovan.theme.store.x2;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * Plain holder for one launcher entry. Every field may be null until it is set. The getters return
 * the same Bitmap objects that were passed to the setters, not copies.
 */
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
}
