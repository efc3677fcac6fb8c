package unnamed;

/** String templates the compiler turned into calls. */
public final class StringConcat {
    private StringConcat() {
    }

    // "prefix" + value + "suffix", as the template "最近 $size 条" compiles.
    public static String wrap(int value, String prefix, String suffix) { return prefix + value + suffix; }

    public static String of(String a, String b, String c) { return a + b + c; }
}
