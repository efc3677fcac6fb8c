/*
 * Channel failure value that carries the Throwable that closed the channel, which may be null. Two
 * instances are equal when their causes are equal, and the hash and text form depend on the cause
 * alone.
 */
package unnamed;

import kotlinx.coroutines.channels.ChannelResult;

public final class ClosedCause extends ChannelResult.Failed {
    public final Throwable cause;

    public ClosedCause(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (other instanceof ClosedCause) {
            if (Objects2.areEqual(this.cause, ((ClosedCause) other).cause)) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public final int hashCode() {
        Throwable causeHash = this.cause;
        // A close with no cause hashes to 0.
        return causeHash != null ? causeHash.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "Closed(" + this.cause + ')';
    }
}
