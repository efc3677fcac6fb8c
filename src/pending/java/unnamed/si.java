/*
 * Declares three operations on a coroutine context, two of which also take a block.
 */
package unnamed;

public interface si extends to {
    void h(Object coroutineContext, h40 block);
    w0 i(Object coroutineContext, h40 block);
    void l(Object coroutineContext);
}
