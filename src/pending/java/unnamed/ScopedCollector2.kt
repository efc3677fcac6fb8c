/*
 * A two-argument suspend lambda that builds a CollectorBlock and passes it, with sticky, to
 * dispatcher.j. Whatever j returns becomes the lambda's result, either directly or, when j
 * suspends, on resume.
 */
package unnamed

class ScopedCollector2(
    completion: to?,
    val body: c40,
    val dispatcher: hy0,
    val sticky: Boolean,
    val enabled: Boolean
) : f61(2, completion), g40 {
    var label = 0

    override fun g(scope: Any?, continuation: Any?): Any? =
        (m(continuation as to?, scope) as ScopedCollector2).o(ya1.a)

    override fun m(completion: to?, value: Any?): to =
        ScopedCollector2(completion, body, dispatcher, sticky, enabled)

    override fun o(result: Any?): Any? {
        val label = this.label
        if (label != 0) {
            if (label == 1) {
                ld.J(result)
                // Resumed: the value delivered by the resume is returned as the lambda's result.
                return result
            }
            kb.n("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ld.J(result)
        // CollectorBlock receives enabled before sticky, the reverse of this class's constructor
        // order.
        val block = CollectorBlock(null, body, dispatcher, enabled, sticky)
        this.label = 1
        val outcome = dispatcher.j(sticky, block, this)
        val suspended = rp.COROUTINE_SUSPENDED
        if (outcome === suspended) {
            return suspended
        }
        return outcome
    }
}
