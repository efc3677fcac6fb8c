package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher for CPU work. */
public final class CoroutineDispatchers {
    private CoroutineDispatchers() {
    }

    public static final CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
    // The dispatcher for disk and database work.
    public static final CoroutineDispatcher io = Dispatchers.getIO();
}
