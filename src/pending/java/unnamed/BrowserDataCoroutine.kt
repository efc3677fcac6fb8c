package unnamed

import com.kh.browser.data.BrowserDatabase

// 两种 mode 只在传给 TimedBlock 的类型参数上不同（0 → 3，1 → 1）
class BrowserDataCoroutine(
    val database: TaggedHolder,
    val name: String,
    val timestamp: Long,
    completion: to?,
    val mode: Int
) : f61(2, completion), g40 {
    var label = 0

    override fun g(scope: Any?, continuation: Any?): Any? {
        val unit = ya1.a
        val completion = continuation as to?
        return when (mode) {
            0 -> (m(completion, scope) as BrowserDataCoroutine).o(unit)
            else -> (m(completion, scope) as BrowserDataCoroutine).o(unit)
        }
    }

    /**
     * Each call builds a fresh instance with the same fields and mode, so every run starts at
     * label 0.
     */
    override fun m(completion: to?, value: Any?): to {
        return when (mode) {
            0 -> BrowserDataCoroutine(database, name, timestamp, completion, 0)
            else -> BrowserDataCoroutine(database, name, timestamp, completion, 1)
        }
    }

    override fun o(result: Any?): Any? {
        val suspended = rp.COROUTINE_SUSPENDED
        val unit = ya1.a
        when (mode) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    // Only labels 0 and 1 are valid. Any other value means resume was called
                    // before invoke.
                    if (label != 1) {
                        kb.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ld.J(result)
                } else {
                    ld.J(result)
                    val repository = (database.delegate as BrowserDatabase).downloadDao()
                    // The label is set before jy0.B, so a resume after suspension skips straight
                    // to returning unit and does not rerun the TimedBlock.
                    this.label = 1
                    val scope = repository.db
                    val outcome = jy0.B(this, TimedBlock(timestamp, name, 3), scope, false, true)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                // Both the direct and resumed paths discard jy0.B's value and return unit.
                return unit
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        kb.n("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ld.J(result)
                } else {
                    ld.J(result)
                    val repository = (database.delegate as BrowserDatabase).downloadDao()
                    this.label = 1
                    val scope = repository.db
                    val outcome = jy0.B(this, TimedBlock(timestamp, name, 1), scope, false, true)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
