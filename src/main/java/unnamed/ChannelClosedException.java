package unnamed;

import java.util.NoSuchElementException;

/**
 * Thrown when the channel was closed.
 */
public final class ChannelClosedException extends NoSuchElementException {
    /**
     * Extends NoSuchElementException, so callers that catch that type also catch a closed channel.
     */
    public ChannelClosedException() {
        super("Channel was closed");
    }
}
