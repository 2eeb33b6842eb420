package app.base.text.util;

/** String building helpers. */
public class StrUtils {

    /** A new builder that starts with the given text. */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
