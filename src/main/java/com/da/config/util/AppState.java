package com.da.config.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class AppState {
    public static float dpToPx(float dp, DisplayMetrics metrics) {
        // Example: 8dp at a density of 2.0 gives 16 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
