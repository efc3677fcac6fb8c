package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * CoroutineLauncher's calls for Kotlin callers (imported as CoroutineLauncher): the Java holder
 * takes the continuation as its last argument, which Kotlin code cannot pass.
 */
object SuspendCoroutineLauncher {
    // block is a launch block: a Kotlin suspend (CoroutineScope) -> T or a compiled SuspendLambda.
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> withContext(context: CoroutineContext, block: Any): T =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> T)
}
