/*
 * Offers a suspend function that always fails with a NullPointerException.
 */
package unnamed

public object PlaceholderCoroutine {
    public suspend fun placeholder(): Unit {
        throw NullPointerException()
    }
}
