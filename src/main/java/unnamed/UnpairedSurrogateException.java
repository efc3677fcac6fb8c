/*
 * An IllegalArgumentException whose message StringHelper.formatPair builds from the index, the
 * length and two fixed phrases.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
   public UnpairedSurrogateException(int index, int length) {
      super(StringHelper.formatPair(index, length, "Unpaired surrogate at index ", " of "));
   }
}
