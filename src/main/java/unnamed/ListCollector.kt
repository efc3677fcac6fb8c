/*
 * Scans items and returns the scope argument unchanged once the iterator runs out, so an empty
 * list hands scope straight back.
 */
package unnamed

class ListCollector(
    private val items: List<Any?>,
    private val output: ArrayList<Any?>,
) {
    suspend operator fun invoke(scope: Any?): Any? {
        val result: Any? = scope
        val iterator = items.iterator()
        val destination = output
        while (iterator.hasNext()) {
            // A non-null item goes to ThrowHelper.throwClassCast, after which null is returned.
            if (iterator.next() != null) {
                ThrowHelper.throwClassCast()
                return null
            }
            // The suspending check here has no target, so the call always throws.
            val matches: Boolean = throw NullPointerException()
            if (matches) {
                destination += MatchedItem()
                throw NullPointerException()
            }
        }
        return result
    }
}
