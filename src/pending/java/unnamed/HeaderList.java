/*
 * Holds header name/value pairs in one flat array, with each name at an even index and its value
 * right after it. get matches names case-insensitively and prefers the last matching pair.
 * Equality and hashing compare the array element by element, so order and case matter. Iteration
 * and toString read each pair through UrlValidator's name and value helpers, and toString hides
 * the values of names that Util marks sensitive.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public final class HeaderList implements Iterable, IteratorMarker {
    public static final HeaderList EMPTY = new HeaderList(new String[0]);
    public final String[] namesAndValues;

    public HeaderList(String[] inputArray) {
        Objects.requireNonNull(inputArray);
        this.namesAndValues = inputArray;
    }

    public final String get(String str) {
        int n;
        String[] arrstring = this.namesAndValues;
        Objects.requireNonNull(arrstring);
        int n2 = Objects2.progressionLast(arrstring.length - 2, 0, -2);
        if (n2 <= (n = arrstring.length - 2)) {
            do {
                // The scan runs backward two slots at a time. Example: for
                // ["A","1","b","2","a","3"], get("a") starts at index 4, matches "a" and returns
                // "3", so the later pair wins over "A".
                if (!str.equalsIgnoreCase(arrstring[n])) {
                    if (n == n2) {
                        return null;
                    }
                    n -= 2;
                    continue;
                }
                return arrstring[n + 1];
            } while (true);
        }
        return null;
    }

    public final boolean equals(Object object) {
        return object instanceof HeaderList && Arrays.equals(this.namesAndValues, ((HeaderList) object).namesAndValues);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.namesAndValues);
    }

    @Override
    public final Iterator iterator() {
        int n = this.size();
        // All pairs are built into an array before iteration begins, and the returned iterator
        // walks that array.
        AgentTaskItem[] arrpair = new AgentTaskItem[n];
        for (int i = 0; i < n; ++i) {
            Object object = UrlValidator.name(this, i);
            String string = UrlValidator.value(this, i);
            arrpair[i] = new AgentTaskItem(object, string);
        }
        return new ArrayIterator(arrpair);
    }

    public final int size() {
        // A trailing unpaired element is not counted; a length of 5 gives 2 pairs.
        return this.namesAndValues.length / 2;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        int n = this.size();
        for (int i = 0; i < n; ++i) {
            Object object = UrlValidator.name(this, i);
            String string = UrlValidator.value(this, i);
            stringBuilder.append((String)object);
            stringBuilder.append(": ");
            // For a sensitive name the value is replaced by two block characters; other values
            // print as they are.
            object = Util.isSensitive((String)object) ? "\u2588\u2588" : string;
            stringBuilder.append((String)object);
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }
}
