/*
 * Kind 0 passes request and value to host.handler. Any other kind casts value to a coroutine scope
 * and awaits a DeleteCountTask, built with a fresh DataFilterState, on host.source.
 */
package unnamed

class FlowRunner(
    private val host: FlowHost,
    private val request: ErrorScope,
    private val kind: Int,
    private val value: Any?,
) {
    suspend operator fun invoke(): Any? = when (kind) {
        0 -> {
            host.handler.handle(request, value)
            Unit
        }
        else -> {
            val filterState = DataFilterState()
            host.source.await(DeleteCountTask(filterState, value as CoroutineScope2, host, request))
            Unit
        }
    }
}
