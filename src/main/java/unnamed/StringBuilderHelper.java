/*
 * Builds a toString text in two steps, for example builderOf("P(", "a=", "1", ", b=", "2") and
 * then finish(builder, "", ")") give "P(a=1, b=2)".
 */
package unnamed;

/**
 * Builds a value class's toString text in pieces.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static String finish(StringBuilder builder, String last, String suffix) {
        return builder.append(last).append(suffix).toString();
    }
}
