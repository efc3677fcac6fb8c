/*
 * A one-argument suspend lambda that calls block.j with itself as the continuation; it returns
 * that call's result, or the value later delivered on resume if the call suspends.
 */
package unnamed

class SuspendInvoker(
  val block: StoreCoroutine,
  completion: to?,
) : f61(1, completion), c40 {
  var label = 0

  /**
   * Each call builds a fresh instance, so label starts at 0 on every run.
   */
  override fun j(completion: Any?): Any? = SuspendInvoker(block, completion as to?).o(ya1.a)

  override fun o(result: Any?): Any? {
    val label = this.label
    if (label != 0) {
      if (label == 1) {
        ld.J(result)
        return result
      }
      kb.n("call to 'resume' before 'invoke' with coroutine")
      return null
    }
    ld.J(result)
    this.label = 1
    val outcome = block.j(this)
    val suspended = rp.COROUTINE_SUSPENDED
    if (outcome === suspended) {
      return suspended
    }
    return outcome
  }
}
