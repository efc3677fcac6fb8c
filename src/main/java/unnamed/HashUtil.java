/*
 * Chained steps for value classes. A hash step adds the string's hashCode to the running result
 * and then multiplies. For example, result 0, "ab" (hash 3105) and multiplier 31 give 96255.
 */
package unnamed;

/**
 * hashCode steps for non-null string fields of value classes.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * value must not be null, or hashCode throws NullPointerException. Overflow wraps, as int
     * arithmetic does. hashString, addHash and hashStep give identical results.
     */
    public static int hashString(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }

    public static int addHash(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }

    public static int hashStep(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }

    /**
     * Same output as appendFields, and appendAll is the same as well.
     */
    public static void appendPairs(StringBuilder sb, String first, String label, String second, String nextLabel) {
        appendFields(sb, first, label, second, nextLabel);
    }

    // toString step: appends value, label, value, label in that order.
    public static void appendFields(StringBuilder sb, String first, String label, String second, String nextLabel) {
        sb.append(first);
        sb.append(label);
        sb.append(second);
        sb.append(nextLabel);
    }

    public static void appendAll(StringBuilder sb, String first, String label, String second, String nextLabel) {
        appendFields(sb, first, label, second, nextLabel);
    }
}
