package app.base.text.util;

import android.widget.TextView;

/** String building helpers. */
public class StrUtils {

    /** A new builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Shows the count, followed by the suffix, on the view. */
    public static void formatCount(int count, String suffix, TextView view) {
        // No locale formatting: 1200 with " apps" shows "1200 apps". A null suffix appears as
        // "null".
        view.setText(count + suffix);
    }
}
