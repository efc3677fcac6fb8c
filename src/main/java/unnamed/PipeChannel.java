/*
 * Receive-only channel type that exposes the shared ChannelDefaults instance as Companion and
 * declares cancel and iteration.
 */
package unnamed;

import kotlinx.coroutines.channels.ChannelIterator;
import kotlinx.coroutines.channels.ReceiveChannel;

import java.util.concurrent.CancellationException;

public interface PipeChannel extends ReceiveChannel {
    public static final ChannelDefaults Companion = ChannelDefaults.INSTANCE;

    void cancel(CancellationException cause);

    ChannelIterator iterator();
}
