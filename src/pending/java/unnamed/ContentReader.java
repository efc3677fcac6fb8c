/*
 * Abstract response-like body whose subclasses supply a length, an optional media type and a byte
 * source. readString decodes the source as text and closes it whether decoding succeeds or fails.
 */
package unnamed;

import java.io.Closeable;
import java.nio.charset.Charset;

public abstract class ContentReader implements Closeable {
   /**
    * Built once at class load from ByteData.EMPTY copied into a new Buffer, and tagged with that
    * data's byte length.
    */
   public static final TimestampedValue buffer;

   static {
      ByteData empty = ByteData.EMPTY;
      empty.getClass();
      Buffer content = new Buffer(0);
      content.write(empty);
      buffer = new TimestampedValue((long) empty.data.length, content);
   }

   @Override
   public void close() {
      // Closing calls openSource to get the source to close, and close errors are not passed on.
      IoUtils.closeQuietly(this.openSource());
   }

   public final String readString() {
      ByteReadChannel source = this.openSource();
      String text;
      try {
         MediaTypes mediaType = this.getMediaType();
         Charset charset;
         // Falls back to Charsets.DEFAULT when there is no media type or it names no charset.
         // detectCharset may still replace the choice based on the source bytes.
         if (mediaType == null || (charset = MediaTypes.charsetOf(mediaType)) == null) {
            charset = Charsets.DEFAULT;
         }
         text = source.readText(Durations.detectCharset(source, charset));
      } catch (Throwable error) {
         // On failure the source is closed, and a close error is attached as a suppressed
         // exception so the original error is the one rethrown.
         if (source != null) {
            try {
               source.close();
            } catch (Throwable closeError) {
               AppUtils.addSuppressedSafe(error, closeError);
            }
         }
         throw sneakyThrow(error);
      }

      try {
         // A close error after a successful read is rethrown unchanged, and the decoded text is
         // dropped.
         source.close();
      } catch (Throwable closeError) {
         throw sneakyThrow(closeError);
      }

      return text;
   }

   public abstract long getLength();

   public abstract MediaTypes getMediaType();

   public abstract ByteReadChannel openSource();

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
