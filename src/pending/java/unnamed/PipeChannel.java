package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A channel that can be cancelled and iterated for its received elements.
 */
public interface PipeChannel extends ChannelBase {
    public static final ChannelDefaults Companion = ChannelDefaults.INSTANCE;

    void cancel(CancellationException cause);

    ChannelReceiver iterator();
}
