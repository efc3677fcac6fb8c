/*
 * Runs one database job for name through SuspendDbCalls.runInDatabase on the DAO's dispatcher, and
 * kind chooses the job. Kind 0 runs query code 0, and kind 1 runs code 9, which is the only case
 * that passes the flags as true, false. Any other kind runs a TimestampTask stamped at the moment
 * invoke is called.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope as CoroutineScope2
import unnamed.SavedCredentialEntity as CredentialRow
import unnamed.SuspendDbCalls as CoroutineLauncher
import unnamed.TimestampTask as TimedBlock
import kotlin.coroutines.Continuation

class SourceFetcher(
    private val source: AccountStore,
    private val name: String,
    private val kind: Int,
) : suspend (CoroutineScope2) -> Any? {
    // The launch-block form (source, name, completion, kind) that BrowserTaskLambda hands to withContext.
    constructor(source: AccountStore, name: String, completion: Continuation<*>?, kind: Int) : this(source, name, kind)

    override suspend operator fun invoke(scope: CoroutineScope2): Any? = when (kind) {
        0 -> {
            CoroutineLauncher.runInDatabase(DatabaseQueryTask(name, 0), source.dao.dispatcher, false, true)
            Unit
        }
        // Rows for which fromRow returns null are dropped from the list.
        1 -> (CoroutineLauncher.runInDatabase(DatabaseQueryTask(name, 9), source.dao.dispatcher, true, false) as Iterable<CredentialRow>)
            .mapNotNull(source::fromRow)
        else -> {
            CoroutineLauncher.runInDatabase(TimedBlock(System.currentTimeMillis(), name, 4), source.dao.dispatcher, false, true)
            Unit
        }
    }
}
