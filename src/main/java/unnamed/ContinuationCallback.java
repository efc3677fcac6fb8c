package unnamed;

import java.io.IOException;

import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Hands the outcome of an enqueued OkHttp call to the coroutine suspended on it: the Response on
 * success, the IOException as a failure otherwise.
 */
public final class ContinuationCallback implements Callback {
    public final CancellableContinuation continuation;

    public ContinuationCallback(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        this.continuation.resumeWith(response);
    }

    @Override
    public final void onFailure(Call call, IOException exception) {
        this.continuation.resumeWith(ResultKt.createFailure(exception));
    }
}
