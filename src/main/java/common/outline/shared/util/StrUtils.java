package common.outline.shared.util;

/** Small arithmetic helpers. */
public class StrUtils {

    /** a * b * c + d. */
    public static float multiplyAdd(float a, float b, float c, float d) {
        // Evaluated as (a * b) * c + d, rounding to float at each step.
        return a * b * c + d;
    }
}
