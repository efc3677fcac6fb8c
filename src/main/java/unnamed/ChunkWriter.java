/*
 * Contract for a Closeable, Flushable writer taking a count plus an okio Buffer, exposing a
 * Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;
import okio.Buffer;

public interface ChunkWriter extends Closeable, Flushable {
  okio.Timeout getSink();

  void write(long count, Buffer buffer);

  @Override
  void flush();

  @Override
  void close();
}
