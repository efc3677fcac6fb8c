/*
 * Keeps the content-blocking rule set in an AtomicReference, next to a rules file under filesDir
 * and a private SharedPreferences store. The reference starts from a built-in list parsed when the
 * object is built, and init swaps in the saved file's rules when that file exists. loadRules is a
 * hand-written suspend state machine that runs SuspendTask kind 1 with Dispatchers.IO through
 * CoroutineLauncher.withContext and unwraps the ActivityResult it returns. refreshRules gives
 * Kotlin callers a suspend entry point and turns that boxed outcome, or any thrown exception, into
 * a Result<Int>.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers

class ContentBlockingRules(context: Context) {
    /**
     * The application context is kept instead of the one passed in, so holding this object does
     * not retain an Activity context.
     */
    val context: Context = context.applicationContext
    @JvmField val rulesFile = File(this.context.filesDir, "content-blocking/rules.txt")
    @JvmField val prefs: SharedPreferences =
        this.context.getSharedPreferences("content_blocking", Context.MODE_PRIVATE)
    /**
     * Each entry is a "kind:value" line; the AtomicReference lets a reload replace the whole
     * parsed set in one step while other threads keep reading the old or the new one.
     */
    @JvmField val rules =
        AtomicReference<Any?>(
            ObjectUtils.parseRules("\n            balanced:doubleclick.net\n            balanced:googlesyndication.com\n            balanced:googleadservices.com\n            balanced:google-analytics.com\n            balanced:app-measurement.com\n            balanced:facebook.net\n            balanced:scorecardresearch.com\n            balanced:umeng.com\n            strict:adnxs.com\n            strict:taboola.com\n            strict:outbrain.com\n            path:/advert/\n            path:/analytics/\n            path:/tracking/\n        ")
        )

    // The list kept by the last rules update (SuspendTask 1) takes the built-in list's place.
    init {
        // This read runs synchronously on whatever thread constructs the object; when the file is
        // missing or is a directory, isFile is false and the built-in list stays.
        if (rulesFile.isFile) rules.set(ObjectUtils.parseRules(rulesFile.readText()))
    }

    // 在 js.e 调度器上执行 RulesLoadTask，返回其 Result 的装箱值
    fun loadRules(continuation: Continuation<Any?>?): Any? {
        val frame: LoadRulesContinuation
        // A set sign bit marks a frame that this method itself handed out and that is now being
        // resumed: clearing it, for example 0x80000001 → 1, lets the same frame continue at label
        // 1.
        if (continuation is LoadRulesContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label -= Int.MIN_VALUE
            frame = continuation
        } else {
            // Any other continuation is the caller's, so a new frame wraps it and starts at label
            // 0.
            frame = LoadRulesContinuation(this, continuation)
        }
        var result = frame.result
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            // On resume, a failure delivered into the frame is rethrown before the result is used.
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val task = SuspendTask(this, null, 1)
            frame.label = 1
            // withContext returns COROUTINE_SUSPENDED when the IO work has not finished yet;
            // otherwise it returns the task's result directly.
            result = CoroutineLauncher.withContext(Dispatchers.IO, task, frame)
            val suspended = COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
        }
        // Both the direct path and the resumed path end here, unwrapping the ActivityResult to the
        // boxed value that refreshRules inspects.
        return (result as ActivityResult).value
    }

    // loadRules for Kotlin callers (the rules update button): the new rule count or the failure.
    suspend fun refreshRules(): Result<Int> {
        // Resumed from the IO dispatcher, loadRules hands its boxed failure on as this frame's outcome,
        // which Kotlin throws here.
        val value = try {
            // The current continuation goes straight to loadRules, so its return value is either
            // the boxed outcome or COROUTINE_SUSPENDED, in which case this frame is resumed later
            // with the outcome.
            suspendCoroutineUninterceptedOrReturn<Any?> { loadRules(it) }
        } catch (e: Exception) {
            return Result.failure(e)
        }
        val failure = ActivityResult.exceptionOrNull(value)
        // A boxed failure becomes Result.failure; any other value is taken to be the rule count.
        return if (failure != null) Result.failure(failure) else Result.success(value as Int)
    }
}
