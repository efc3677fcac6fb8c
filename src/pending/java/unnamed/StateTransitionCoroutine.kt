/*
 * closeScope runs block and sets the closed flag on the map it returns. copyScope runs block on a
 * new StateMap built from a mutable copy of this map's entries.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean

suspend fun StateMap.closeScope(block: suspend StateMap.() -> StateMap): StateMap {
    val result = this@closeScope.block()
    (result.closed.delegate as AtomicBoolean).set(true)
    return result
}

suspend fun StateMap.copyScope(block: suspend StateMap.() -> Unit): StateMap {
    return StateMap(this.asMap().toMutableMap(), false).apply { block() }
}
