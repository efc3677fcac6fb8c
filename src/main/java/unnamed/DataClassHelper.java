package unnamed;

/**
 * hashCode and toString steps shared by value classes.
 */
public final class DataClassHelper {
    private DataClassHelper() {
    }

    // Adds a non-null string field's hash to the running result, then multiplies.
    public static int hashField(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }

    public static int hashStep(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static void appendFields(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }
}
