package unnamed;

import java.io.Closeable;

/** Writes typed values at integer positions. */
public interface ValueWriter extends Closeable {

  /**
   * Writes the null value
   */
  public void writeNull(int keyHash);

  /**
   * Writes the double value
   *
   * @param value a double value
   */
  public void writeDouble(int keyHash, double value);

  /**
   * Every write takes the integer position first. flush is separate from the close inherited from
   * Closeable.
   */
  public void writeLong(int keyHash, long value);

  public void writeString(int keyHash, String value);

  public void writeBytes(int keyHash, byte[] value);

  public void flush();
}
