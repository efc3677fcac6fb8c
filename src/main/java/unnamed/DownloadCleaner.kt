/*
 * A two-argument suspend lambda that does one of two download jobs, chosen by mode, with one
 * secondary constructor for each. In mode 0 the fields activity, downloadId, name and tag begin
 * empty and are filled on the first run. They hold the owner, the expected counter, the key and
 * the mutex, so that these survive a suspension while the lock is awaited. Mode 1 reads its fields
 * as given and moves through two database steps in turn: an insert, then an optional follow-up on
 * the previous record. create rebuilds an instance through the constructor that matches mode, so
 * each invoke starts from label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import com.kh.browser.MainActivity

import java.io.File
import kotlin.Function2 as g40
import kotlin.coroutines.Continuation as to
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda as f61
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicLong
// The tab thumbnail files (LoadScanCoroutine 8 reads them as ThumbnailCache).
import unnamed.ThumbnailCache as DownloadFileCache

/**
 * mode 0：持锁检查 navigationCounters，计数仍匹配时删除缓存目录里对应的文件。
 * mode 1：把下载元数据写入 Room，之后再对 extra 对应的记录执行一次 DAO 操作。
 */
class DownloadCleaner private constructor(
    val mode: Int,
    var activity: MainActivity?,
    var downloadId: Long,
    var name: String?,
    val sourceUrl: String,
    var tag: Any?,
    val size: Long,
    val extra: Any?,
    completion: to<*>?
) : f61(2, completion as to<Any?>?), g40<Any?, Any?, Any?> {
    /**
     * Mode 0 uses 0 (start) and 1 (lock acquired after suspending); mode 1 uses 0, 1 (after the
     * insert) and 2 (after the follow-up query).
     */
    var label = 0

    /**
     * Mode 1: extra is the earlier record whose id is used after the insert, and tag is stored as
     * a string in the new entity.
     */
    constructor(
        activity: MainActivity?,
        downloadId: Long,
        name: String?,
        sourceUrl: String,
        tag: String?,
        size: Long,
        extra: DownloadEntity?,
        completion: to<*>?
    ) : this(1, activity, downloadId, name, sourceUrl, tag, size, extra, completion)

    /**
     * Mode 0: the activity travels in extra and size carries the expected counter value; the other
     * fields stay empty until invokeSuspend fills them.
     */
    constructor(activity: MainActivity, sourceUrl: String, size: Long, completion: to<*>?) :
        this(0, null, 0L, null, sourceUrl, null, size, activity, completion)

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val unit = Unit
        val completion = continuation as to<*>?
        return when (mode) {
            0 -> (create(scope, completion!!) as DownloadCleaner).invokeSuspend(Result.success(unit))
            else -> (create(scope, completion!!) as DownloadCleaner).invokeSuspend(Result.success(unit))
        }
    }

    override fun create(value: Any?, completion: to<*>): to<Unit> {
        return when (mode) {
            // Only extra, sourceUrl and size are copied for mode 0, so any state saved on this
            // instance is reset in the copy.
            0 -> DownloadCleaner(extra as MainActivity, sourceUrl, size, completion)
            else -> DownloadCleaner(
                activity,
                downloadId,
                name,
                sourceUrl,
                tag as String?,
                size,
                extra as DownloadEntity?,
                completion
            )
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        when (mode) {
            0 -> {
                val label = this.label
                val owner: MainActivity
                val key: String
                val agentSession: Mutex
                var expected = size
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Resumed after the lock suspended: the locals are restored from the fields
                    // saved before the call, and downloadId holds the expected counter.
                    expected = downloadId
                    key = name as String
                    owner = activity as MainActivity
                    agentSession = tag as Mutex
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    owner = extra as MainActivity
                    agentSession = owner.agentStateStore
                    // These fields are written before the lock call because its suspension drops
                    // the locals, and the resume branch reads them back.
                    tag = agentSession
                    activity = owner
                    key = sourceUrl
                    name = key
                    downloadId = expected
                    this.label = 1
                    // The lock either succeeds at once and falls through, or suspends and
                    // re-enters this method at label 1; both paths reach the try block holding the
                    // mutex.
                    if (CoroutineLauncher.lock(agentSession, this) === suspended) {
                        return suspended
                    }
                }
                try {
                    // No counter for the key means nothing is deleted. With expected 5 and a
                    // counter that now reads 6, the file is also kept, and it is removed only
                    // while the counter still reads 5.
                    val lastExternalDownloadState = owner.navigationCounters.get(key) as AtomicLong?
                    if (lastExternalDownloadState != null && lastExternalDownloadState.get() == expected) {
                        val cache = owner.historyStore.value
                        // The delete result is ignored, so a file that is already missing is not
                        // an error.
                        File(cache.directory, DownloadFileCache.fileNameFor(key)).delete()
                    }
                } finally {
                    // Unlocking in finally releases the mutex even if the lookup or the delete
                    // throws.
                    agentSession.unlock(null)
                }
                return unit
            }
            else -> {
                val id = downloadId
                val owner = activity
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        // Label 2: the follow-up query has finished, so a failure is rethrown and
                        // otherwise the job is done.
                        if (label == 2) {
                            result.getOrThrow()
                            return unit
                        }
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Label 1: the insert has finished, so control falls through to the follow-up
                    // step.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = owner!!.getDatabase().downloadDao()
                    val stableId = id.toString()
                    val externalDownloadId = "kh-download://$id"
                    // A negative size, for example -1, becomes null here, while the raw size is
                    // still passed unchanged as a later entity argument.
                    val totalBytes = size.takeIf { it >= 0L }
                    val timestamp = System.currentTimeMillis()
                    val entity = DownloadEntity(
                        stableId,
                        name,
                        sourceUrl,
                        tag as String?,
                        externalDownloadId,
                        totalBytes,
                        timestamp,
                        "RUNNING",
                        0L,
                        size,
                        null,
                        System.currentTimeMillis(),
                        false
                    )
                    this.label = 1
                    // BookmarkEditCallback kind 4 receives the DAO and the new entity and runs
                    // inside the DAO's database.
                    if (CoroutineLauncher.performSuspending(this, BookmarkEditCallback(4, repository, entity), repository.db, false, true) === suspended) {
                        return suspended
                    }
                }
                // Without a previous record the job ends here and returns null instead of Unit.
                val previous = extra as DownloadEntity? ?: return null
                val repository = owner!!.getDatabase().downloadDao()
                this.label = 2
                // DatabaseQueryTask kind 8 is run with the previous record's id.
                if (CoroutineLauncher.performSuspending(this, DatabaseQueryTask(previous.id, 8), repository.db, false, true) === suspended) {
                    return suspended
                }
                return unit
            }
        }
    }
}
