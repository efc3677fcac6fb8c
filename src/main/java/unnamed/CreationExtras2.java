/*
 * Keeps a LinkedHashMap of extras that alone decides equality, hash code and string form.
 * Instances of different subclasses with equal maps compare equal, and insertion order does not
 * affect map equality.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class CreationExtras2 {
    @Override
    public final boolean equals(final Object o) {
        if (o instanceof CreationExtras2) {
            final LinkedHashMap otherExtras = ((CreationExtras2) o).extras;
            if (this.extras.equals(otherExtras)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.extras.hashCode();
    }

    @Override
    public final String toString() {
        return "CreationExtras(extras=" + this.extras + ')';
    }

    public final LinkedHashMap extras = new LinkedHashMap<>();
}
