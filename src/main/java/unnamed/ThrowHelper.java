/*
 * Static helpers that each build one exception, often from a message joined with values, and throw
 * it, so none of them returns normally. throwIoException raises a checked IOException without
 * declaring it, by routing it through the generic sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import kotlin.NoWhenBranchMatchedException;

public final class ThrowHelper {
   public static void throwIllegalStateMessage(String message) {
      throw new IllegalStateException(message);
   }

   public static void throwNullPointerMessage(String message) {
      throw new NullPointerException(message);
   }

   public static void throwIllegalStatePrefixed(Object value, String prefix) {
      throw new IllegalStateException(prefix + value);
   }

   public static void throwIllegalArgumentMessage(String message) {
      throw new IllegalArgumentException(message);
   }

   public static void throwIllegalArgumentEmpty() {
      IllegalArgumentException exception = new IllegalArgumentException();
      throw exception;
   }

   public static void throwIllegalArgumentPrefixed(Object value, String prefix) {
      throw new IllegalArgumentException(prefix + value);
   }

   public static void throwIllegalArgumentChar(String message, int value, int suffix) {
      // The int suffix is cast to char and appended as a character, so "Bad " with value 7 and
      // suffix 41 gives "Bad 7)".
      throw new IllegalArgumentException(message + value + (char)suffix);
   }

   public static void throwDefault() {
      // Same exception as noWhenBranchMatched: Kotlin's error for an exhaustive when that found no
      // branch.
      throw new NoWhenBranchMatchedException();
   }

   public static void noWhenBranchMatched() {
      throw new NoWhenBranchMatchedException();
   }

   public static void throwClassCast() {
      throw new ClassCastException();
   }

   public static void throwIoException(String message) {
      try {
         throw new IOException(message);
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static void throwRuntimeWithCause(String message, Object value, Throwable cause) {
      throw new RuntimeException(message + value, cause);
   }

   public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
      // The leading empty string forces string joining, so a null value prints as "null".
      throw new IllegalStateException("" + first + second + third, cause);
   }

   public static void throwIllegalStateSuffixed(Object value, String prefix) {
      throw new IllegalStateException((prefix + value).toString());
   }

   public static void throwIllegalArgumentCharSuffix(String message, Object first, Object second, Object third, int suffix) {
      throw new IllegalArgumentException(message + first + second + third + (char)suffix);
   }

   public static void throwIllegalArgumentValue(Object value) {
      // A null value fails here with NullPointerException from toString, before the intended
      // exception is built.
      throw new IllegalArgumentException(value.toString());
   }

   public static void throwIllegalStateWrapped(Object value, String prefix) {
      throw new IllegalStateException((prefix + value).toString());
   }

   public static void throwIllegalStateTwo(String message, Object first, Object second) {
      throw new IllegalStateException((message + first + second).toString());
   }

   public static void throwIllegalStateThree(String message, Object first, Object second, Object third) {
      throw new IllegalStateException(message + first + second + third);
   }

   public static void throwIndexOutOfBounds(String message, int index, Object middle, int size) {
      throw new IndexOutOfBoundsException(message + index + middle + size);
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original Throwable is thrown unchanged and the declared
      // return value is never produced.
      throw (T)thrown;
   }
}
