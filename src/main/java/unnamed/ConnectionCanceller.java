/*
 * Failure callback that disconnects the connection held in a shared reference.
 */
package unnamed;

import java.net.HttpURLConnection;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.concurrent.atomic.AtomicReference;

/** Disconnects the active connection when invoked with a failure cause. */
public final class ConnectionCanceller implements Function1 {
    public final AtomicReference<HttpURLConnection> connection;

    public ConnectionCanceller(AtomicReference<HttpURLConnection> connection) {
        this.connection = connection;
    }

    @Override
    public Object invoke(Object cause) {
        Throwable error = (Throwable) cause;
        // getAndSet(null) lets at most one call disconnect a given connection, even when invoked
        // repeatedly or concurrently.
        HttpURLConnection active = connection.getAndSet(null);
        if (active != null) active.disconnect();
        return Unit.INSTANCE;
    }
}
