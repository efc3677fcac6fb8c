package unnamed;

/**
 * Pairs a callback with its handler. Both are stored as given, without checks.
 */
public final class CallbackPair {
   public final ResultCallback key;
   public final ViewAndCoroutineUtils handler;

   public CallbackPair(ResultCallback key, ViewAndCoroutineUtils handler) {
      this.key = key;
      this.handler = handler;
   }
}
