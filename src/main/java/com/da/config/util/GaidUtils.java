package com.da.config.util;

import android.content.Context;

public class GaidUtils {
    /**
     * The Google advertising id. It comes from Play services, which this build does not have, so
     * it is always empty.
     */
    public static String getGaid(Context context) {
        // Callers get an empty string here, never null.
        return "";
    }
}
