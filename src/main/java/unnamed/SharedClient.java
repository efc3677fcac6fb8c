/*
 * Holds one OkHttpClient, built by the lazy factory on first access and then shared by every
 * reader of client.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;

public abstract class SharedClient {
    public static final Lazy<OkHttpClient> client;

    static {
        SimpleFactory factory = new SimpleFactory(1);
        client = LazyKt.lazy(factory);
    }
}
