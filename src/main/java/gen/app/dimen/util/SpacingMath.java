package gen.app.dimen.util;

/**
 * Spacing sums for rows of equal items.
 */
public class SpacingMath {
    /**
     * The gap left for each of the given number of parts when the content is laid in the
     * available space, e.g. 4 icons in equal cells have 8 half-gaps around them. When the content
     * does not fit, the given gap is kept.
     */
    public static float computeGap(float available, int content, float parts, float gap) {
        // E.g. available 400, content 240 and parts 8 give 20 each. Content that exactly fits
        // gives 0, not the fallback gap.
        float computed = (available - content) / parts;
        return computed < 0 ? gap : computed;
    }
}
