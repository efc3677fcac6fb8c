/*
 * Combines okio's Source and NIO's ReadableByteChannel into one byte channel that adds stream,
 * option, text, line and closed-state reads.
 */
package unnamed;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface ByteReadChannel extends okio.Source, ReadableByteChannel {
    InputStream openInputStream();

    int readBuffer(okio.Options options);

    String readText(Charset charset);

    boolean isClosedForRead();

    String readUtf8Line();
}
