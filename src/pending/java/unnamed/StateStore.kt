/*
 * Holds an AtomicStateQueue that starts either from InitialSource.instance or from an int array of
 * the given size. Callers can await tasks on it, read its current source, and replace that source
 * in a compare-and-set loop.
 */
package unnamed

class StateStore private constructor(
    val state: AtomicStateQueue,
) {
    constructor() : this(
        state = AtomicStateQueue(InitialSource.instance),
    )

    constructor(size: Int) : this(
        state = AtomicStateQueue(IntArray(size)),
    )

    suspend fun enqueue(task: DeleteCountTask) {
        state.await(task)
    }

    val getState: ChannelSource
        get() = state.getState as ChannelSource

    fun setState(t: ChannelSource) {
        // Retry until the compare-and-set succeeds.
        while (true) {
            val previous = state.getState
            // A wrapper or initial source is replaced outright. A cancellable source is replaced
            // only by a strictly higher version: current 3 and t at 5 gives t, but t at 3 keeps
            // the current one. A closed source never changes.
            val candidateSource = previous as ChannelSource?
            val nextState: Any? = when (candidateSource) {
                is SafeSourceWrapper, InitialSource.instance -> t
                is CancellableSource -> if (t.version > candidateSource.version) t else candidateSource
                is ClosedSource -> candidateSource
                else -> when (candidateSource) {
                    is InvalidSource -> check(false) { "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542" }
                    else -> ThrowHelper.throwDefault()
                }
            }
            // A null state is compared and stored as NULL_SYMBOL.
            val expectedKey = previous ?: Objects2.NULL_SYMBOL
            val replacement = nextState ?: Objects2.NULL_SYMBOL
            if (state.casState(expectedKey, replacement)) {
                return
            }
        }
    }
}
