/*
 * Runs execute within the holder's context once it is confirmed open.
 */
package unnamed

suspend fun ScopeHolder.launchScope(isolated: Boolean): Any? {
    check(!isClosed.get()) { "This scope has already been closed." }
    return CoroutineLauncher.runInScope(this.context) {
        execute()
    }
}
