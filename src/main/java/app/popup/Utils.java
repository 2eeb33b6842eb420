package app.popup;

import java.util.Collection;

public class Utils {
    public static class CollectionUtil {
        public static boolean isNotEmpty(Collection<?> collection) {
            // True only for a non-null collection with at least one element.
            return collection != null && !collection.isEmpty();
        }
    }
}
