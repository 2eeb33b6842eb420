/*
 * A switch tile that hands presses to its base class. After a long press it always calls
 * setClosePanel(false) on the panel; after a short press, only for most brands.
 */
package com.welrovan.controlcenter;

import android.content.Context;
import android.os.Build;

import switchbutton.SwitchActionBase;

class BrandSpecificSwitch extends SwitchActionBase {
    final ControlCenterPanel panel;

    BrandSpecificSwitch(ControlCenterPanel controlCenterPanel, Context context) {
        super(context);
        this.panel = controlCenterPanel;
    }

    @Override
    public void onLongPress() {
        super.onLongPress();
        this.panel.setClosePanel(false);
    }

    @Override
    public void onPress() {
        super.onPress();
        // Build.BRAND matching is case-sensitive, hence three spellings of one brand. On any
        // listed brand the panel call is skipped after a short press.
        if (!(Build.BRAND.contains("oneplus") || Build.BRAND.contains("OnePlus") || Build.BRAND.contains("Oneplus") || Build.BRAND.contains("motorola") || Build.BRAND.contains("samsung"))) {
            this.panel.setClosePanel(false);
        }
    }
}
