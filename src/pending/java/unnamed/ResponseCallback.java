package unnamed;

import java.io.IOException;

/**
 * Receives the outcome of a DownloadCall: either the Response or the IOException that ended it.
 */
public interface ResponseCallback {

    void onResponse(DownloadCall call, Response response);

    void onFailure(DownloadCall call, IOException exception);
}
