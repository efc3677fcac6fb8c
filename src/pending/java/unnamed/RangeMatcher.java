/*
 * Declares a matcher that tests a start-to-end span of a CharSequence with a RangeVisitor and
 * exposes a value.
 */
package unnamed;

public interface RangeMatcher {
    boolean matchesRange(CharSequence input, int start, int end, RangeVisitor visitor);

    Object value();
}
