package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the protobuf-lite map copies name (UTF-8). */
public final class CharsetConstants {
    private CharsetConstants() {
    }

    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
