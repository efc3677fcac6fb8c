package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Observed-table state guarded by its own lock. active is set when the triggers must be synced
 * again, as after a new connection opened.
 */
public final class LockedCounterSet {
    public final ReentrantLock lock = new ReentrantLock();
    public boolean active;
}
