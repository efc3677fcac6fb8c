/*
 * Wraps a forwarding source so that the first end of stream closes it normally, while closing it
 * before that point reports an early close.
 */
package unnamed;

/** Source whose body ends when the underlying stream is exhausted. */
public final class ChunkedSource extends ForwardingSource {

    public ChunkedSource(CloseCause response, HttpUrl connection) {
        super(response, connection);
    }

    public boolean exhausted;

    @Override
    public final long read(long byteCount, Buffer sink) {
        if (!this.closed) {
            // After exhaustion, reads return -1 without touching the underlying source again.
            if (this.exhausted) {
                return -1;
            }
            long read = super.read(byteCount, sink);
            if (read != -1) {
                return read;
            }
            this.exhausted = true;
            closeWith(HeaderList.EMPTY);
            return -1;
        }
        ThrowHelper.throwIllegalStateMessage("closed");
        return 0;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // An exhausted source has already been closed with empty headers, so only a body abandoned
        // early reports EARLY_CLOSE; repeated close calls do nothing.
        if (!this.exhausted) {
            closeWith(CloseCause.EARLY_CLOSE);
        }
        this.closed = true;
    }
}
