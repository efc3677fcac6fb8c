/*
 * Serves as a coroutine context key that identifies an element by the ThreadLocal it wraps, so two
 * keys built from the same ThreadLocal compare equal and hash alike.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class ThreadLocalKey implements CoroutineContext.Key {
    /**
     * The key's identity; equals and hashCode both derive from it.
     */
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThreadLocalKey)) {
            return false;
        }
        return Equality.areEqual(this.threadLocal, ((ThreadLocalKey) other).threadLocal);
    }

    @Override
    public final int hashCode() {
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ')';
    }
}
