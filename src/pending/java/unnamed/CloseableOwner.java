/*
 * Gives subclasses a CloseableStore of keyed and unkeyed AutoCloseables. putCloseable registers a
 * keyed resource and closes the one it replaces, and getCloseable reads an entry under the store's
 * lock. closeAll marks the store closed, closes every resource and then calls the onClosed hook.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class CloseableOwner {

    public final CloseableStore store = new CloseableStore();

    public final void closeAll() {
        CloseableStore closeableStore = this.store;
        // The closed flag is read outside the lock, so a repeat call closes nothing again but
        // still reaches onClosed.
        if (!closeableStore.closed) {
            closeableStore.closed = true;
            synchronized (closeableStore.lock) {
                for (AutoCloseable closeable : (Collection<AutoCloseable>) closeableStore.closeables.values()) {
                    CloseableStore.closeQuietly(closeable);
                }
                Iterator<AutoCloseable> it = closeableStore.unkeyed.iterator();
                while (it.hasNext()) {
                    CloseableStore.closeQuietly(it.next());
                }
                closeableStore.unkeyed.clear();
            }
        }
        onClosed();
    }

    public final AutoCloseable getCloseable(String key) {
        CloseableStore closeableStore = this.store;
        AutoCloseable closeable;
        synchronized (closeableStore.lock) {
            closeable = (AutoCloseable) closeableStore.closeables.get(key);
        }
        return closeable;
    }

    public void onClosed() {
    }

    public final void putCloseable(String key, AutoCloseable closeable) {
        CloseableStore closeableStore = this.store;
        // Once the store is closed, new resources are closed at once instead of being stored.
        if (closeableStore.closed) {
            CloseableStore.closeQuietly(closeable);
            return;
        }
        AutoCloseable previous;
        synchronized (closeableStore.lock) {
            previous = (AutoCloseable) closeableStore.closeables.put(key, closeable);
        }
        // The replaced resource is closed after the lock is released.
        CloseableStore.closeQuietly(previous);
    }
}
