package unnamed;

import java.util.Locale;

/** Static string helpers the callers share (concatenation outlines, lowercasing). */
public final class StringFormatter {
    private StringFormatter() {
    }

    // Concatenation outline: prefix + a + middle + b.
    public static String format(int a, int b, String prefix, String middle) { return prefix + a + middle + b; }

    public static String concat(String a, String b, String c) { return a + b + c; }

    public static StringBuilder startBuilder(String a, String b, String c, String d, String e) { return new StringBuilder(a).append(b).append(c).append(d).append(e); }

    // An index after a prefix, e.g. formatId(2, "gemini-") gives "gemini-2".
    public static String formatId(int index, String prefix) { return prefix + index; }

    public static String appendTail(StringBuilder sb, String value, String tail) { return sb.append(value).append(tail).toString(); }

    // The locale is passed twice by the callers; the first one is used.
    public static String lowercase(Locale locale, String s, Locale unused) { return s.toLowerCase(locale); }

    // hashCode step of a value class: add a non-null string field's hash, then multiply.
    public static int hashInto(String value, int result, int multiplier) { return (result + value.hashCode()) * multiplier; }

    public static String join(String a, String b, String c) { return a + b + c; }

    public static String formatCount(int count, String prefix, String suffix) { return prefix + count + suffix; }

    public static String format(String prefix, String value, String suffix) { return prefix + value + suffix; }

    // "已执行 3 步", "从第 4 步继续": a number between two texts (StepRunnerCallback, RemovableTask).
    public static String format(int count, String prefix, String suffix) { return prefix + count + suffix; }

    public static String surround(int count, String prefix, String suffix) { return prefix + count + suffix; }
}
