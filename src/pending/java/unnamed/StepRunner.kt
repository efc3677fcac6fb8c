/*
 * Walks the steps array in order. Ordinal 0 only adds to the count, while ordinals 1 and 2 call
 * runPrimaryStep or runSecondaryStep on the installer with the count from before that step. Before
 * either call, the loop locals are copied into the saved fields and label is set to 1 or 2. A
 * resume can then restore them and carry on with the following step.
 */
package unnamed

// 按步骤类型依次调用 installer；counter 记录已经处理过的步骤数，并作为参数传入
class StepRunner(
    val steps: Array<StepType>,
    val installer: FaviconRepository,
    val context: ResourcePredicate,
    completion: to?
) : f61(2, completion), g40 {
    /**
     * The saved fields hold the loop state across a suspension and are written only just before a
     * step call.
     */
    var savedSteps: Array<StepType>? = null
    var savedInstaller: FaviconRepository? = null
    var savedContext: ResourcePredicate? = null
    /**
     * counter holds the count that includes the step being run, so a resume does not have to add
     * one.
     */
    var counter = 0
    var index = 0
    var size = 0
    var label = 0

    override fun g(scope: Any?, continuation: Any?): Any? =
        (m(continuation as to?, scope) as StepRunner).o(ya1.a)

    override fun m(completion: to?, value: Any?): to =
        StepRunner(steps, installer, context, completion)

    override fun o(result: Any?): Any? {
        val label = this.label
        val count: Int
        val target: ResourcePredicate
        val runner: FaviconRepository
        val stepList: Array<StepType>
        var position: Int
        var done: Int
        if (label != 0) {
            if (label != 1 && label != 2) {
                kb.n("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            count = size
            val resumedIndex = index
            done = counter
            target = savedContext!!
            runner = savedInstaller!!
            stepList = savedSteps!!
            ld.J(result)
            // The step at the saved index has already run, so the walk resumes at the index after
            // it.
            position = resumedIndex + 1
        } else {
            ld.J(result)
            stepList = steps
            count = stepList.size
            position = 0
            runner = installer
            target = context
            done = 0
        }
        while (position < count) {
            val step = stepList[position]
            val next = done + 1
            // For steps [0, 1, 2], the count becomes 1, then runPrimaryStep gets 1, then
            // runSecondaryStep gets 2, and the walk ends with a count of 3.
            when (step.ordinal) {
                0 -> done = next
                1 -> {
                    savedSteps = stepList
                    savedInstaller = runner
                    savedContext = target
                    counter = next
                    index = position
                    size = count
                    this.label = 1
                    if (runner.runPrimaryStep(target, done, this) === rp.COROUTINE_SUSPENDED) {
                        return rp.COROUTINE_SUSPENDED
                    }
                    // When the step finishes without suspending, the loop goes on synchronously.
                    done = next
                }
                2 -> {
                    savedSteps = stepList
                    savedInstaller = runner
                    savedContext = target
                    counter = next
                    index = position
                    size = count
                    this.label = 2
                    if (runner.runSecondaryStep(target, done, this) === rp.COROUTINE_SUSPENDED) {
                        return rp.COROUTINE_SUSPENDED
                    }
                    done = next
                }
                else -> {
                    // Any ordinal above 2 ends the walk here: qh.a() is called and null is
                    // returned.
                    qh.a()
                    return null
                }
            }
            position++
        }
        return ya1.a
    }
}
