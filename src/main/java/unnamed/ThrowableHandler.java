/*
 * A callback that cancels the wrapped OkHttp call each time it is invoked. Its argument is cast to
 * Throwable but otherwise unused, and it returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Call;

public final class ThrowableHandler implements Function1 {
    public final Call job;

    public ThrowableHandler(Call job) {
        this.job = job;
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable cause = (Throwable) obj;
        this.job.cancel();
        return Unit.INSTANCE;
    }
}
