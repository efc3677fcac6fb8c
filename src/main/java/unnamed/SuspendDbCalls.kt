package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * CoroutineLauncher's suspend calls for Kotlin callers (imported as CoroutineLauncher): the Java
 * holder takes the continuation as its last argument, which Kotlin code cannot pass.
 */
object SuspendDbCalls {
    // One database block on a pooled connection, the way Room's generated DAOs run it.
    suspend fun performQuery(block: Function1<SQLiteConnection, Any?>, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        runOnConnection(block, db, isReadOnly, inTransaction)

    suspend fun runInDatabase(block: Function1<SQLiteConnection, Any?>, db: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean): Any? =
        runOnConnection(block, db, isReadOnly, inTransaction)

    // block is a launch block: a Kotlin suspend (CoroutineScope) -> T or a compiled SuspendLambda.
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Any): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)
}
