/*
 * A two-argument suspend lambda that writes the stored name and timestamp to the downloads through
 * a TimedBlock. When started, it takes the download DAO from the database holder and has
 * CoroutineLauncher.performSuspending run that block inside the DAO's database. invoke never runs
 * the receiving object: create makes a fresh copy bound to the new continuation, and invoke starts
 * that copy with a successful Unit result. invokeSuspend is a two-state machine: label 0 starts
 * the write and label 1 resumes after it has suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.kh.browser.data.BrowserDatabase
import kotlin.coroutines.Continuation as to
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda as f61
import kotlin.Function2 as g40
// TimedBlock is the database helpers' TimestampTask (kinds 3 and 1 stamp the downloads).
import unnamed.TimestampTask as TimedBlock

// 两种 mode 只在传给 TimedBlock 的类型参数上不同（0 → 3，1 → 1）
class BrowserDataCoroutine(
    val database: TaggedHolder,
    val name: String,
    val timestamp: Long,
    completion: to<*>?,
    val mode: Int
) : f61(2, completion as to<Any?>?), g40<Any?, Any?, Any?> {
    /**
     * 0 before the first run and 1 once performSuspending has been called; any other value makes
     * invokeSuspend throw.
     */
    var label = 0

    /**
     * Both branches do the same thing, because create already copies mode into the new instance;
     * the same lambda can therefore be invoked more than once without sharing label.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val unit = Result.success(Unit)
        val completion = continuation as to<*>
        return when (mode) {
            0 -> (create(scope, completion) as BrowserDataCoroutine).invokeSuspend(unit)
            else -> (create(scope, completion) as BrowserDataCoroutine).invokeSuspend(unit)
        }
    }

    /**
     * The receiver value is ignored; only the database holder, name, timestamp and mode are
     * carried over, together with the new completion.
     */
    override fun create(value: Any?, completion: to<*>): to<Unit> {
        return when (mode) {
            0 -> BrowserDataCoroutine(database, name, timestamp, completion, 0)
            else -> BrowserDataCoroutine(database, name, timestamp, completion, 1)
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        when (mode) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resumed after the write suspended: a failure from the block is rethrown
                    // here, and a success value is discarded in favour of Unit.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = (database.delegate as BrowserDatabase).downloadDao()
                    // label is set before the call, so a later resume enters the label 1 branch
                    // instead of starting the write a second time.
                    this.label = 1
                    val scope = repository.db
                    val outcome = CoroutineLauncher.performSuspending(this, TimedBlock(timestamp, name, 3), scope, false, true)
                    // When performSuspending finishes without suspending, control falls through
                    // and Unit is returned at once.
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = (database.delegate as BrowserDatabase).downloadDao()
                    this.label = 1
                    val scope = repository.db
                    val outcome = CoroutineLauncher.performSuspending(this, TimedBlock(timestamp, name, 1), scope, false, true)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
