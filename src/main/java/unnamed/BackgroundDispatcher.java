package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher for disk and database work. */
public final class BackgroundDispatcher {
    private BackgroundDispatcher() {
    }

    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();
}
