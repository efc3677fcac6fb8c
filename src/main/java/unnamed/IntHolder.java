/*
 * Mutable, serializable int box whose toString is just the number, letting several objects share
 * and update one value.
 */
package unnamed;

import java.io.Serializable;

public final class IntHolder implements Serializable {

    public int value;

    public IntHolder() {
    }

    public final String toString() {
        return String.valueOf(this.value);
    }

    public IntHolder(int i) {
        this.value = i;
    }
}
