/*
 * A PooledConnection subtype that declares no members of its own.
 */
package unnamed;

import androidx.room.PooledConnection;

public interface TabStateSource extends PooledConnection {
}
