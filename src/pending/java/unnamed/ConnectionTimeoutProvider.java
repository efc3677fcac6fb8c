/*
 * Builds the error for a timed-out connection request. The message names reader or writer,
 * followed by the dumped state of the writer pool and then the reader pool, and is raised through
 * LifecycleScopes.throwSqlError with code 5.
 */
package unnamed;

import android.database.SQLException;

public final class ConnectionTimeoutProvider implements ActionTask {
    public final ConnectionPools pools;
    public final boolean reader;

    public ConnectionTimeoutProvider(ConnectionPools connectionPools, boolean reader) {
        this.pools = connectionPools;
        this.reader = reader;
    }

    @Override
    public final Object get() {
        // With reader true, the message begins "Timed out attempting to acquire a reader
        // connection." followed by a blank line and "Writer pool:".
        String kind = this.reader ? "reader" : "writer";
        StringBuilder sb = new StringBuilder();
        sb.append("Timed out attempting to acquire a " + kind + " connection.");
        sb.append("\n\nWriter pool:\n");
        ConnectionPools connectionPools = this.pools;
        connectionPools.writerPool.dumpState(sb);
        sb.append("Reader pool:");
        sb.append('\n');
        connectionPools.readerPool.dumpState(sb);
        String message = sb.toString();
        // Only SQLException is caught; its stack trace is printed and it is rethrown, so it
        // propagates to the caller.
        try {
            LifecycleScopes.throwSqlError(5, message);
            throw null;
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
