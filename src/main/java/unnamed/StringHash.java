package unnamed;

/**
 * One hashCode step for a non-null string field.
 */
public final class StringHash {
    private StringHash() {
    }

    public static int combine(String value, int result, int multiplier) {
        return (result + value.hashCode()) * multiplier;
    }
}
