package unnamed

/** Passes a value on to the next step only while the predicate holds; otherwise aborts with a GuardFailure. */
class GuardedStep(
    val predicate: StepPredicate,
    val next: CoroutineState,
) : CoroutineState {
    override suspend fun emit(value: Any?) {
        // The check runs before forwarding, so a rejected value never reaches next.
        if (!predicate.check(value)) {
            throw GuardFailure(this)
        }
        next.emit(value)
    }
}
