/*
 * Creates an asynchronous Handler for a Looper by calling Handler.createAsync through reflection,
 * and passes on any failure unchecked. The static initializer makes one such handler for the main
 * looper when the class is first loaded.
 */
package unnamed;

import kotlin.Result;
import kotlinx.coroutines.android.HandlerContext;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public abstract class AsyncHandlers {
    private static volatile Choreographer choreographer = null;

    /**
     * The reflective lookup and the invoke can both throw checked exceptions. sneakyThrow passes
     * them on unchanged, without wrapping them.
     */
    public static final Handler createAsyncHandler(Looper looper) {
        try {
            Object invoke = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
            return (Handler) invoke;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    static {
        // Builds a dispatcher on an async main-thread handler; failures are swallowed and the result is not kept.
        Object result;
        try {
            result = new HandlerContext(createAsyncHandler(Looper.getMainLooper()), null);
        } catch (Throwable th) {
            result = new Result.Failure(th);
        }
        HandlerContext dispatcher = (HandlerContext) (result instanceof Result.Failure ? null : result);
    }

    /**
     * The cast to T is unchecked, so a checked Throwable escapes without a throws clause. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
