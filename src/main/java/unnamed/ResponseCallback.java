/*
 * Callback pair for an OkHttp call: one method receives the response, and the other receives the
 * I/O exception on failure.
 */
package unnamed;

import java.io.IOException;

public interface ResponseCallback {

    void onResponse(okhttp3.Call call, okhttp3.Response response);

    void onFailure(okhttp3.Call call, IOException exception);
}
