package shared.code.util.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Calls kept out of line: inflating a layout with the inflater of a view's context, and a
 * StringBuilder started with several values.
 */
public class Outlined {

    /** Inflates the layout with the inflater of ctxSource's context. */
    public static View inflate(ViewGroup ctxSource, int layout, ViewGroup parent, boolean attachToRoot) {
        // The context comes from ctxSource, not parent, so parent may be null; with a null parent,
        // attachToRoot has no effect.
        return LayoutInflater.from(ctxSource.getContext()).inflate(layout, parent, attachToRoot);
    }

    /** A StringBuilder holding the values one after another. */
    public static StringBuilder newBuilder(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            // A null value is appended as "null", and no separator goes between values: 1, null,
            // "a" give "1nulla".
            builder.append(value);
        }
        return builder;
    }
}
