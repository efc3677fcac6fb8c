/*
 * An IOException subtype carrying only a message, so these failures can be told apart by type.
 */
package unnamed;

import java.io.IOException;

public final class BrowserIoException extends IOException {
    public BrowserIoException(String msg) {
        super(msg);
    }
}
