package shared.util.text.helper;

import android.widget.TextView;

/**
 * Sets a value followed by its unit on a TextView.
 */
public class TextSetter {
    public static void setValueWithUnit(Integer value, String unit, TextView view) {
        // Concatenation writes a null on either side as "null": 42 and " km" give "42 km", null
        // and "%" give "null%".
        view.setText(value + unit);
    }
}
