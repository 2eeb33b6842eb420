package com.jallevia.launcher;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the home screen: the workspace grid (4 columns by 5 rows), the margin at the screen
 * edges and the width available.
 */
public class DeviceProfile {
    // Floats, as the settings screen casts them to int for display.
    public float numRows = 5;
    public float numColumns = 4;
    public int edgeMarginPx;
    public int availableWidthPx;

    DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        edgeMarginPx = Utilities.pxFromDp(8, dm);
        availableWidthPx = dm.widthPixels;
    }
}
