/*
 * A content source of known byte length whose media type is always null; openSource returns the
 * same stored buffer on every call.
 */
package unnamed;

public final class TimestampedValue extends ContentReader {
   public final Buffer content;
   public final long length;

   public TimestampedValue(long length, Buffer content) {
      this.length = length;
      this.content = content;
   }

   @Override
   public final long getLength() {
      return this.length;
   }

   @Override
   public final MediaTypes getMediaType() {
      return null;
   }

   @Override
   public final ByteReadChannel openSource() {
      return this.content;
   }
}
