package com.jallevia.launcher.theme;

import android.content.Context;
import android.util.TypedValue;

/** Colours of the current theme. */
public class ThemeUtil {

    /** The colorPrimary of the context's theme, as an ARGB colour; 0 when the theme has none. */
    public static int getColorPrimary(Context context) {
        TypedValue value = new TypedValue();
        // Resolving references lets a theme point colorPrimary at a colour resource and still get
        // its value.
        if (!context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)) {
            return 0;
        }
        return value.data;
    }
}
