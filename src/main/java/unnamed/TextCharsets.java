package unnamed;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

/**
 * The charset text is encoded and decoded with unless a caller names another.
 */
public final class TextCharsets {
    private TextCharsets() {
    }

    public static final Charset DEFAULT = Charsets.UTF_8;
}
