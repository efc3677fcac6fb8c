/*
 * An Incomplete state that is never active and only carries the NodeList it was given, which
 * getList returns unchanged.
 */
package unnamed;

import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.NodeList;

public final class FixedHolder implements Incomplete {
    public final NodeList list;

    public FixedHolder(NodeList list) {
        this.list = list;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final NodeList getList() {
        return list;
    }
}
