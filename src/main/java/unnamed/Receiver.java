/*
 * An interface that extends the kotlinx Channel type and adds no members.
 */
package unnamed;

import kotlinx.coroutines.channels.Channel;

public interface Receiver extends Channel {
}
