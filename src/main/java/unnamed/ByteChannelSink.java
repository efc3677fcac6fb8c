/*
 * Joins ChunkWriter and WritableByteChannel so one object serves as both.
 */
package unnamed;

import java.nio.channels.WritableByteChannel;

public interface ByteChannelSink
extends ChunkWriter,
WritableByteChannel {
}
