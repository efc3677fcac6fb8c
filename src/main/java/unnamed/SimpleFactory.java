package unnamed;

import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

/**
 * Initializer handed to a lazy holder; kind says what it builds. Kind 1 (SharedClient) is the
 * base OkHttpClient that callers derive their own clients from with newBuilder(), so they share
 * its connection pool and dispatcher.
 */
public final class SimpleFactory implements Function0 {
    public final int kind;

    public SimpleFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kind 1 is the only one callers create so far.
        return new OkHttpClient();
    }
}
