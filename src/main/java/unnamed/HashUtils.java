/*
 * Int, long and boolean versions of one hash step: result plus the value's hash, then times
 * multiplier, with int overflow wrapping. Several names compute identical results, so callers may
 * use any of them.
 */
package unnamed;

/**
 * Steps of a value class's hashCode: add one field's hash to the running result, then multiply.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /**
     * Integer.hashCode is the value itself, so value 5, result 10 and multiplier 31 give 465.
     */
    public static int combineInt(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }

    public static int combineInts(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }

    /**
     * Long.hashCode XORs the high and low halves, so 1L<<32 hashes to 1. With result 0 and
     * multiplier 31 that gives 31.
     */
    public static int combineLong(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    public static int hashLong(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    public static int hashInt(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }

    public static int combine(long value, int result, int multiplier) {
        return (result + Long.hashCode(value)) * multiplier;
    }

    /**
     * Boolean.hashCode is 1231 for true and 1237 for false. Result 0, multiplier 31 and true give
     * 38161.
     */
    public static int hashBoolean(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    // The boolean comes last here, unlike the other steps.
    public static int combineBoolean(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    public static int combine(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    public static int addBooleanHash(int result, int multiplier, boolean value) {
        return (result + Boolean.hashCode(value)) * multiplier;
    }

    public static int addIntHash(int value, int result, int multiplier) {
        return (result + Integer.hashCode(value)) * multiplier;
    }
}
