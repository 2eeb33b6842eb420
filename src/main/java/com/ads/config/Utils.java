package com.ads.config;

import android.content.Context;

import java.util.Collection;

public class Utils {
    public static class AppUtils {
        public static boolean isNotEmpty(Collection<?> collection) {
            // True only for a non-null collection with at least one element.
            return collection != null && !collection.isEmpty();
        }

        /** An analytics event with its type value. */
        public static void reportTypedEvent(Context context, String event, String type) {
            // Passed straight through. A failure here reaches the caller, since nothing is caught.
            app.util.AppUtils.logEventWithType(context, event, type);
        }
    }
}
