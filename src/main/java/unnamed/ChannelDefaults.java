/*
 * Reads the default channel buffer size once at class load from a system property, using 64 when
 * it is unset and bounding it to 1 through 2147483646.
 */
package unnamed;

import kotlinx.coroutines.internal.SystemPropsKt;

public final class ChannelDefaults {
    public static final ChannelDefaults INSTANCE = new ChannelDefaults();
    public static final int DEFAULT_BUFFER_SIZE = (int) SystemPropsKt.systemProp(
                    "kotlinx.coroutines.channels.defaultBuffer", 64L,
                    1L, 2147483646L);

    public static int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }
}
