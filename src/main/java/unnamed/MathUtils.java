package unnamed;

/**
 * Static helpers; clamp(value, max) keeps value within [0, max].
 */
public final class MathUtils {
    public static int clamp(int value, int max) { return androidx.core.math.MathUtils.clamp(value, 0, max); }
}
