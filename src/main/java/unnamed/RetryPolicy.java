package unnamed;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

/**
 * Lazy initializer of the shared OkHttpClient that the per-timeout model clients derive from
 * (ChatApiClient uses kind 3), so they share one connection pool.
 */
public final class RetryPolicy implements Function0 {
    public final int kind;

    public RetryPolicy(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
    }
}
